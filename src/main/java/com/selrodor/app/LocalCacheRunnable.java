/*
 * Runnable that opens the local cache from the player activity.
 */
package com.selrodor.app;

public class LocalCacheRunnable implements Runnable {
    public final PlayActivity activity;

    public LocalCacheRunnable(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.openLocalCache();
    }
}
