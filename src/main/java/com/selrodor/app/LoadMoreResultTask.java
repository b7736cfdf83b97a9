/*
 * Runs on the main thread after FollowListLoader fetched one more page of recommendations. While
 * the home page is still shown it appends the page to the list, or toasts the error when nothing
 * came back; in every case the loading state ends.
 */
package com.selrodor.app;

import android.widget.Toast;

import java.util.ArrayList;

import unnamed.MediaItem;

public class LoadMoreResultTask implements Runnable {
    public final FollowListLoader loader;
    public final ArrayList<MediaItem> items;
    public final String[] error;

    public LoadMoreResultTask(FollowListLoader loader, ArrayList<MediaItem> items, String[] error) {
        this.loader = loader;
        this.items = items;
        this.error = error;
    }

    @Override
    public void run() {
        MainActivity activity = loader.activity;
        // The user left the home page meanwhile: the page is dropped.
        if (activity.currentTab != 0) {
            activity.finishLoading();
            return;
        }
        if (!items.isEmpty()) {
            activity.items.addAll(items);
            activity.refreshList();
        } else if (error[0] != null) {
            Toast.makeText(activity, "加载更多失败：" + error[0], Toast.LENGTH_SHORT).show();
        }
        activity.finishLoading();
    }
}
