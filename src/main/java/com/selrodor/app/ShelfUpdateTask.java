/*
 * Main-thread step posted by ShelfLoadRunnable: it replaces the activity's items with the loaded
 * list and chooses the message to show.
 */
package com.selrodor.app;

import java.util.ArrayList;

import unnamed.MediaItem;

/** 加载完成后回到主线程刷新列表，列表为空时把错误信息或空态文案显示出来。 */
public class ShelfUpdateTask implements Runnable {
    public final ShelfLoadRunnable shelfLoadRunnable;
    public final ArrayList<MediaItem> items;
    public final String[] error;

    public ShelfUpdateTask(ShelfLoadRunnable shelfLoadRunnable, ArrayList<MediaItem> items, String[] error) {
        this.shelfLoadRunnable = shelfLoadRunnable;
        this.items = items;
        this.error = error;
    }

    @Override
    public void run() {
        shelfLoadRunnable.activity.items.clear();
        shelfLoadRunnable.activity.items.addAll(items);
        // An empty list shows the caught error, or the empty text if there was none. A non-empty
        // list passes null, even if an error occurred partway through loading.
        shelfLoadRunnable.activity.showMessage(items.isEmpty() ? (error[0] == null ? shelfLoadRunnable.activity.getEmptyText() : error[0]) : null);
    }
}
