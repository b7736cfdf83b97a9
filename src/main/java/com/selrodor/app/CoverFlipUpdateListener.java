/*
 * Animator listener that sets coverView2's Y rotation to each animated value and runs the callback
 * once, the first time the angle reaches -84 degrees or below. The one-element firedFlag array
 * records that it has run, so later frames, and any other holder of the same array, do not run it
 * again.
 */
package com.selrodor.app;

import android.animation.ValueAnimator;

public class CoverFlipUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PlayActivity activity;
    public final boolean[] firedFlag;
    public final Runnable callback;

    public CoverFlipUpdateListener(PlayActivity activity, boolean[] firedFlag, Runnable callback) {
        this.activity = activity;
        this.firedFlag = firedFlag;
        this.callback = callback;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = ((Float) animator.getAnimatedValue()).floatValue();
        this.activity.coverView2.setRotationY(value);
        if (!this.firedFlag[0] && value <= -84.0f) {
            this.firedFlag[0] = true;
            if (this.callback != null) {
                this.callback.run();
            }
        }
    }
}
