/*
 * When the callback reports done, posts a StopServiceRunnable to the play activity's main handler
 * instead of acting directly.
 */
package com.selrodor.app;

public class PlayStateListener implements SimpleCallback {
    public final PlayActivity activity;

    public PlayStateListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.mainHandler.post(new StopServiceRunnable(this));
    }
}
