/*
 * Animator listener that copies each animated value into coverView2's Y rotation, reaching the
 * activity through its CoverFlipEndListener owner; unlike CoverFlipUpdateListener it runs no
 * callback.
 */
package com.selrodor.app;

import android.animation.ValueAnimator;

public class PlayRotationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final FlipAnimationListener owner;

    public PlayRotationUpdater(FlipAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        this.owner.activity.coverView2.setRotationY(((Float) animator.getAnimatedValue()).floatValue());
    }
}
