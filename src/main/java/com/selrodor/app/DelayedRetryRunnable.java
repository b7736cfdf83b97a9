/*
 * Later seek attempt that calls seekWithRetry with the stored position and autoPlay flag. The
 * attempt count is one higher than the stored retryCount; a stored 2 gives attempt 3.
 */
package com.selrodor.app;

public class DelayedRetryRunnable implements Runnable {
    public final PlayActivity activity;
    public final int position;
    public final boolean autoPlay;
    public final int retryCount;

    public DelayedRetryRunnable(PlayActivity activity, int position, boolean autoPlay, int retryCount) {
        this.activity = activity;
        this.position = position;
        this.autoPlay = autoPlay;
        this.retryCount = retryCount;
    }

    public void run() {
        activity.seekWithRetry(position, autoPlay, retryCount + 1);
    }
}
