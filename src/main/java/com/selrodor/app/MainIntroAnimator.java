/*
 * Runs the splash exit. Logo, title and hint fade out while the panel rises and fades, then
 * FadeOutRunnable fades and removes the splash frame.
 */
package com.selrodor.app;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MainIntroAnimator implements Runnable {
    public final MainActivity activity;
    public final ImageView logo;
    public final View titleView;
    public final View hintView;
    public final LinearLayout panel;
    public final android.view.animation.Interpolator interpolator;
    public final FrameLayout splashFrame;
    public final FrameLayout rootLayer;

    public MainIntroAnimator(MainActivity activity, ImageView logo, View titleView, View hintView, LinearLayout panel, android.view.animation.Interpolator interpolator, FrameLayout splashFrame, FrameLayout rootLayer) {
        this.activity = activity;
        this.logo = logo;
        this.titleView = titleView;
        this.hintView = hintView;
        this.panel = panel;
        this.interpolator = interpolator;
        this.splashFrame = splashFrame;
        this.rootLayer = rootLayer;
    }

    public void run() {
        // Logo and title fade linearly over 420 ms; the hint below fades over 300 ms with the
        // default interpolator.
        logo.animate().alpha(0f).setDuration(420).setInterpolator(new LinearInterpolator()).start();
        titleView.animate().alpha(0f).setDuration(420).setInterpolator(new LinearInterpolator()).start();
        hintView.animate().alpha(0f).setDuration(300).start();
        // The panel moves up 18 dp while fading over 460 ms, using the interpolator supplied at
        // construction.
        panel.animate().alpha(0f).translationY(-activity.dp(18.0f)).setDuration(460).setInterpolator(interpolator).start();
        // Posted at 440 ms, so the frame fade starts 20 ms before the panel animation ends and
        // then takes 80 ms more.
        splashFrame.postDelayed(new FadeOutRunnable(this), 440);
    }
}
