/*
 * Feeds each animated value into the switch's progress and redraws. setProgress does not
 * invalidate, so the invalidate call here is what moves the thumb.
 */
package com.selrodor.app;

import android.animation.ValueAnimator;

public class SwitchAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    public final ToggleSwitchView pl;
    public SwitchAnimUpdateListener(ToggleSwitchView h){this.pl=h;}
    @Override
    public void onAnimationUpdate(ValueAnimator anim){
        ToggleSwitchView.setProgress(pl,((Float)anim.getAnimatedValue()).floatValue());
        pl.invalidate();
    }
}
