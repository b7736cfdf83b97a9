/*
 * Fades the splash frame out over 80 ms and leaves its removal and finishSplash to
 * RemoveViewRunnable.
 */
package com.selrodor.app;

public class FadeOutRunnable implements Runnable {
    public final MainIntroAnimator animator;

    public FadeOutRunnable(MainIntroAnimator animator) {
        this.animator = animator;
    }

    public void run() {
        try {
            animator.splashFrame.animate().alpha(0f).setDuration(80).withEndAction(new RemoveViewRunnable(this)).start();
        } catch (Throwable t) {
            try {
                animator.rootLayer.removeView(animator.splashFrame);
            } catch (Throwable ignored) {
            }
        }
    }
}
