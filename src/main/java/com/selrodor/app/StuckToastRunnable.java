/*
 * Sends a stuck-picture recovery message through the player's playback error handling when run.
 */
package com.selrodor.app;

public class StuckToastRunnable implements Runnable {
    public final PlayActivity activity;

    public StuckToastRunnable(PlayActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.handlePlaybackError("画面卡住时间过长，已自动恢复");
    }
}
