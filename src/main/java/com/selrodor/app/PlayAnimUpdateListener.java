/*
 * Copies each animated Float into PlayActivity.dragX and reapplies the swipe translation, so the
 * view follows the animator frame by frame.
 */
package com.selrodor.app;

import android.animation.ValueAnimator;

public class PlayAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PlayActivity pl;
    public PlayAnimUpdateListener(PlayActivity h){this.pl=h;}
    @Override
    public void onAnimationUpdate(ValueAnimator a){pl.dragX=((Float)a.getAnimatedValue()).floatValue();
                                                                                          pl.applySwipeTranslation();}
}
