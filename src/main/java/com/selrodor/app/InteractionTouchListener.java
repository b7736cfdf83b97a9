/*
 * Passes every touch event to the LevelView and returns true, which consumes it so the view keeps
 * receiving the rest of the gesture.
 */
package com.selrodor.app;

import android.view.MotionEvent;
import android.view.View;

public class InteractionTouchListener implements View.OnTouchListener {
    public final LevelView levelView;

    public InteractionTouchListener(LevelView levelView) {
        this.levelView = levelView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        levelView.handleTouch(e);
        return true;
    }
}
