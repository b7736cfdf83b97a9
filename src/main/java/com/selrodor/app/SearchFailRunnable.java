/*
 * Shows the result of a failed live-room fetch. If cached data exists and loadCached accepts it,
 * the status shows a weak-network note; otherwise it shows the error and becomes a retry link.
 */
package com.selrodor.app;

import org.json.JSONArray;

public class SearchFailRunnable implements Runnable {
    public final LiveFetchTask fetchTask;
    public final JSONArray array;
    public final Throwable error;

    public SearchFailRunnable(LiveFetchTask task, JSONArray array, Throwable error) {
        this.fetchTask = task;
        this.array = array;
        this.error = error;
    }

    @Override
    public void run() {
        // A null or empty array goes straight to the error branch without calling loadCached.
        if (array != null && array.length() > 0 && this.fetchTask.liveActivity.tryShowRooms(array, this.fetchTask.flag)) {
            this.fetchTask.liveActivity.statusText.setText("网络较弱，显示上次内容");
        } else {
            this.fetchTask.liveActivity.statusText.setText("加载失败：" + error.getMessage() + "（点此重试）");
            this.fetchTask.liveActivity.statusText.setOnClickListener(new RetryClickListener(this));
        }
    }
}
