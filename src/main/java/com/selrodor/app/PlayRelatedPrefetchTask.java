/*
 * Runnable wrapper that calls PlayActivity.preloadNeighbors each time it runs.
 */
package com.selrodor.app;

/** 调用 PlayActivity.preloadNeighbors()。 */
public class PlayRelatedPrefetchTask implements Runnable {
    public final PlayActivity activity;
    public PlayRelatedPrefetchTask(PlayActivity activity) { this.activity = activity; }
    @Override
    public void run() { activity.preloadNeighbors(); }
}
