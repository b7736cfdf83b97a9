/*
 * Refreshes play state only while the activity is alive, not in fullscreen and not in landscape.
 */
package com.selrodor.app;

public class OrientationCheckRunnable implements Runnable {
    public final PlayActivity activity;

    public OrientationCheckRunnable(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 2 为横屏
        if (!this.activity.isFinishing() && !this.activity.fullscreenMode && this.activity.getResources().getConfiguration().orientation != 2) {
            this.activity.refreshPlayState();
        }
    }
}
