/*
 * Holds a prefetch window of a start index and a size, and when run posts a PlayPrefetchTask to
 * the main handler 90 ms later; that task reads the window back from this object.
 */
package com.selrodor.app;

public class PlayPrefetchScheduler implements Runnable {
    public final PlayActivity activity;
    public final int startIndex;
    public final int windowSize;

    public PlayPrefetchScheduler(PlayActivity activity, int startIndex, int windowSize) {
        this.activity = activity;
        this.startIndex = startIndex;
        this.windowSize = windowSize;
    }

    @Override
    public void run() {
        activity.mainHandler.postDelayed(new PlayPrefetchTask(this), 90L);
    }
}
