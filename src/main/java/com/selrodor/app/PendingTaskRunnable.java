/*
 * Delayed wrapper for a keyed callback. It drops its key from pendingTasks and skips a finishing
 * or destroyed activity; while WebApiClient reports rate limiting it reposts under the same key instead
 * of running.
 */
package com.selrodor.app;

public class PendingTaskRunnable implements Runnable {
    public final PlayActivity activity;
    public final String key;
    public final Runnable callback;

    public PendingTaskRunnable(PlayActivity activity, String key, Runnable callback) {
        this.activity = activity;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The key is removed first, so the entry is gone even when the run stops below.
        activity.pendingTasks.remove(key);
        if (activity.isFinishing() || activity.destroyed) {
            return;
        }
        if (WebApiClient.isRateLimited()) {
            activity.postDelayedTask(key, callback);
        } else {
            callback.run();
        }
    }
}
