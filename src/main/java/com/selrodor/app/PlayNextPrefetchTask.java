/*
 * Runnable that only calls preloadNeighbors2 on the PlayActivity it holds.
 */
package com.selrodor.app;

public class PlayNextPrefetchTask implements Runnable {

    public final PlayActivity activity;

    public PlayNextPrefetchTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.preloadNeighbors2();
    }
}
