/*
 * Calls startPlayback(false) only while the activity is neither finishing nor marked destroyed, so
 * a delayed post does nothing once the screen closes.
 */
package com.selrodor.app;

    public class PlayResumeStartTask implements Runnable {
        public final PlayActivity activity;

        public PlayResumeStartTask(PlayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (!activity.isFinishing() && !activity.destroyed) activity.startPlayback(false);
        }
    }
