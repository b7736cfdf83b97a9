/*
 * Gives press feedback on SearchActivity views: pressDown runs on touch down, and springBack runs
 * on touch up or cancel.
 */
package com.selrodor.app;

import android.view.MotionEvent;
import android.view.View;

import unnamed.AnimationUtils;

public class TouchFeedbackListener implements View.OnTouchListener {
    public final SearchActivity activity;

    public TouchFeedbackListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            AnimationUtils.pressDown(view);
        } else if (event.getAction() == android.view.MotionEvent.ACTION_UP
                || event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
            AnimationUtils.springBack(view);
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs.
        return false;
    }
}
