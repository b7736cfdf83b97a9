/*
 * Background job that fetches history with a count of 40, merges it with the given items via
 * HistoryReporter.mergeDistinct, and posts a HistoryListUpdater to the main thread.
 */
package com.selrodor.app;

import java.util.ArrayList;

import unnamed.HistoryReporter;
import unnamed.MediaItem;

/** 后台合并历史记录，完成后把结果与是否成功交回主线程。 */
public class ShelfLoadTask implements Runnable {
    public final ShelfActivity activity;
    public final ArrayList<MediaItem> items;
    public ShelfLoadTask(ShelfActivity activity, ArrayList<MediaItem> items) { this.activity = activity; this.items = items; }

    @Override public void run() {
        boolean incremental = true;
        ArrayList<MediaItem> fresh = items;
        try {
            // On any failure, fresh keeps the unmerged items and ok becomes false, so the updater
            // still receives a usable list.
            fresh = HistoryReporter.mergeDistinct(HistoryReporter.fetchHistory(activity, 40), items);
        } catch (Throwable e) { incremental = false; }
        final ArrayList<MediaItem> finalItems = fresh;
        final boolean ok = incremental;
        activity.handler.post(new HistoryListUpdater(this, finalItems, ok));
    }
}
