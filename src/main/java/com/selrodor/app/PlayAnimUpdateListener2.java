/*
 * On each animation frame, copies the animated value into PlayActivity.dragX and reapplies the
 * swipe translation.
 */
package com.selrodor.app;

import android.animation.ValueAnimator;

public class PlayAnimUpdateListener2 implements ValueAnimator.AnimatorUpdateListener {
    public final PlayActivity activity;

    public PlayAnimUpdateListener2(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator. Any other value type throws ClassCastException.
        activity.dragX = (Float) animation.getAnimatedValue();
        activity.applySwipeTranslation();
    }
}
