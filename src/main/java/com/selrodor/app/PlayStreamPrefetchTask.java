/*
 * Background task that can sleep for a given delay and then prefetches streams for a media item.
 * It skips the prefetch if the play activity was destroyed or began finishing in the meantime.
 */
package com.selrodor.app;

import unnamed.MediaItem;
import unnamed.EventReporter;

public class PlayStreamPrefetchTask implements Runnable {
    public final PlayActivity activity;

    public final long delay;

    public final MediaItem item;

    public PlayStreamPrefetchTask(PlayActivity activity, long delay, MediaItem item) {
        this.activity = activity;
        this.delay = delay;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            EventReporter.setPriority(10);
            // A delay of 0 or less skips the sleep; an interrupt during the sleep is caught and
            // also skips the prefetch.
            if (delay > 0) Thread.sleep(delay);
            // The state check comes after the sleep because the activity can close during the
            // wait; it checks the activity's own destroyed flag as well as the platform state.
            if (!activity.destroyed && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.prefetchStreams(item);
            }
        } catch (Throwable ignored) {}
    }
}
