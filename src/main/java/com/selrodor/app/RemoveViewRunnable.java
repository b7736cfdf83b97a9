/*
 * Final step of the splash fade. It removes the splash frame from the root layer, then tells the
 * activity to finish the splash.
 */
package com.selrodor.app;

public class RemoveViewRunnable implements Runnable {
    public final FadeOutRunnable fadeTask;

    public RemoveViewRunnable(FadeOutRunnable fadeTask) {
        this.fadeTask = fadeTask;
    }

    public void run() {
        try {
            fadeTask.animator.rootLayer.removeView(fadeTask.animator.splashFrame);
        } catch (Throwable ignored) {
        }
        // finishSplash runs even when the removal threw, so startup goes on either way.
        fadeTask.animator.activity.finishSplash();
    }
}
