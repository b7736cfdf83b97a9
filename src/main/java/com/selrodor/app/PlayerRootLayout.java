/*
 * Root of the live player overlay. A touch anywhere on it shows the media controller for 3.5 s;
 * the touch still reaches the buttons of the top bar.
 */
package com.selrodor.app;

import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PlayerRootLayout extends FrameLayout {
    public final LiveActivity activity;

    public PlayerRootLayout(LiveActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && activity.mediaController != null) {
            try {
                activity.mediaController.show(3500);
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touches on the empty area so they do not fall through to the room grid.
        return true;
    }
}
