/*
 * When the swipe animation ends, it clears backgroundPlayEnabled, drops the animator, resets dragX
 * to 0, reapplies the translation and hides the gesture views.
 */
package com.selrodor.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class PlayAnimEndListener extends AnimatorListenerAdapter{
    public final PlayActivity pl;
    public PlayAnimEndListener(PlayActivity h){this.pl=h;}
    @Override
    public void onAnimationEnd(Animator anim){
        pl.backgroundPlayEnabled=false;pl.animator=null;pl.dragX=0;
        pl.applySwipeTranslation();pl.hideGestureViews();
    }
}
