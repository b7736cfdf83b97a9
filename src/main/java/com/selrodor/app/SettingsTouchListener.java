/*
 * Plays a press animation on touch down and a spring-back on up or cancel for the touched view.
 */
package com.selrodor.app;

import android.view.MotionEvent;
import android.view.View;

import unnamed.AnimationUtils;

public class SettingsTouchListener implements View.OnTouchListener {
    public final SettingsActivity activity;

    public SettingsTouchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) AnimationUtils.pressDown(v);
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
            AnimationUtils.springBack(v);
        // Returning false leaves the event unconsumed, so normal click handling still runs.
        return false;
    }
}
