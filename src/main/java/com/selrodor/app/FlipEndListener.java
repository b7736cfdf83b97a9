/*
 * Runs when the cover flip animation ends: it hides the second cover view, resets its Y rotation
 * to 0 so the next flip starts flat, and clears `coverFlipping`.
 */
package com.selrodor.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class FlipEndListener extends AnimatorListenerAdapter {
    public final FlipAnimationListener owner;
    public FlipEndListener(FlipAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator a) {
        owner.activity.coverView2.setVisibility(View.GONE);
        owner.activity.coverView2.setRotationY(0);
        owner.activity.coverFlipping = false;
    }
}
