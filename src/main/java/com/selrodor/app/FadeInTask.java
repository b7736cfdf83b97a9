/*
 * Runnable that animates the given view's alpha to 0.62 over 1100 ms; any exception from starting
 * the animation is swallowed.
 */
package com.selrodor.app;

import android.view.View;

public class FadeInTask implements Runnable {
    public final MainActivity activity;
    public final View view;

    public FadeInTask(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void run() {
        try { view.animate().alpha(0.62f).setDuration(1100).start(); }
        catch (Throwable ignored) {}
    }
}
