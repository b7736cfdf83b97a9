/*
 * Runs a delayed seek. It calls seekWithRetry at attempt 0 with the stored position and autoPlay
 * flag.
 */
package com.selrodor.app;

public class DelayedPlayRunnable implements Runnable {
    public final PlayActivity activity;
    public final int position;
    public final boolean autoPlay;

    public DelayedPlayRunnable(PlayActivity activity, int position, boolean autoPlay) {
        this.activity = activity;
        this.position = position;
        this.autoPlay = autoPlay;
    }

    public void run() {
        // Checked again here because the activity may have closed while this was queued.
        if (activity.isFinishing() || activity.destroyed) return;
        activity.seekWithRetry(position, autoPlay, 0);
    }
}
