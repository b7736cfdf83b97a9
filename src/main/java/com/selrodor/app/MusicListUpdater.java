/*
 * UI step after a music scan. The tracks list object is kept and only its contents are swapped
 * before the adapter is notified. The label then shows a hint to add files with a file manager, or
 * "共 N 首".
 */
package com.selrodor.app;

import java.util.ArrayList;

public class MusicListUpdater implements Runnable {
    public final MusicLoadRunnable holder;
    public final ArrayList songs;

    public MusicListUpdater(MusicLoadRunnable holder, ArrayList songs) {
        this.holder = holder;
        this.songs = songs;
    }

    @Override
    public void run() {
        holder.activity.tracks.clear();
        holder.activity.tracks.addAll(songs);
        holder.activity.adapter.notifyDataSetChanged();
        holder.activity.countView.setText(
                holder.activity.tracks.isEmpty()
                        ? "没找到音乐（先用文件管理器放几首进来）"
                        : "共 " + holder.activity.tracks.size() + " 首"
        );
    }
}
