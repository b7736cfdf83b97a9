/*
 * Second half of a card flip, run when the first animator ends. endAction runs only when not
 * fullscreen. isFullscreen is a one-element array shared by reference, so the flag is read as it
 * stands at that moment. coverView2 then turns from 90° back to 0° over 200 ms with deceleration,
 * with PlayRotationUpdater and FlipEndListener attached.
 */
package com.selrodor.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

public class FlipAnimationListener extends AnimatorListenerAdapter {
    public final PlayActivity activity;
    public final boolean[] isFullscreen;
    public final Runnable endAction;

    public FlipAnimationListener(PlayActivity activity, boolean[] isFullscreen, Runnable endAction) {
        this.activity = activity;
        this.isFullscreen = isFullscreen;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!isFullscreen[0] && endAction != null) {
            endAction.run();
        }
        // The angle is set before start so the view sits edge-on from the first frame, matching
        // the animator's first value.
        activity.coverView2.setRotationY(90.0f);
        ValueAnimator flip2 = ValueAnimator.ofFloat(90.0f, 0.0f);
        flip2.setDuration(200L);
        flip2.setInterpolator(new DecelerateInterpolator());
        flip2.addUpdateListener(new PlayRotationUpdater(this));
        flip2.addListener(new FlipEndListener(this));
        flip2.start();
    }
}
