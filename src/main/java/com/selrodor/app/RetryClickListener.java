/*
 * Tapping the failed-load status text calls setLoading(true) on the live activity, reached through
 * the failed fetch task.
 */
package com.selrodor.app;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final SearchFailRunnable task;

    public RetryClickListener(SearchFailRunnable task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.fetchTask.liveActivity.loadRooms(true);
    }
}
