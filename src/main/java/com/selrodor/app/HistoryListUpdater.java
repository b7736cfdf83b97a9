/*
 * Replaces the activity's history list with newly loaded items and shows an empty hint only when
 * there are none, passing null otherwise. When the synced flag is set, it marks the subtitle as
 * synced with the official source.
 */
package com.selrodor.app;

import java.util.ArrayList;

public class HistoryListUpdater implements Runnable {
    public final ShelfLoadTask owner;
    public final ArrayList items;
    public final boolean synced;

    public HistoryListUpdater(ShelfLoadTask task, ArrayList<unnamed.MediaItem> items, boolean z) {
        this.owner = task;
        this.items = items;
        this.synced = z;
    }

    @Override
    public void run() {
        owner.activity.items.clear();
        owner.activity.items.addAll(items);
        owner.activity.showMessage(items.isEmpty() ? "还没有观看记录，先去推荐页看个视频吧" : null);
        if (synced) {
            owner.activity.subtitleView.setText(owner.activity.getSourceLabel() + " · 已同步官方");
        }
    }
}
