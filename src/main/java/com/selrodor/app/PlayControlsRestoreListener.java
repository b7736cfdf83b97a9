/*
 * Cleans up after the swipe animation and, when allowed, shows the controls again.
 */
package com.selrodor.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class PlayControlsRestoreListener extends AnimatorListenerAdapter {
    public final PlayActivity activity;

    public PlayControlsRestoreListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This reset always runs, even for a finishing activity, so no stale animator or offset is
        // left behind.
        activity.backgroundPlayEnabled = false;
        activity.animator = null;
        activity.dragX = 0.0F;
        // The controls return only if swipe is enabled, the activity is alive and the user closed
        // the panel.
        if (!activity.swipeEnabled) return;
        if (activity.destroyed || activity.isFinishing() || activity.isDestroyed()) return;
        if (!activity.panelClosedByUser) return;
        // The flag is cleared first, so the controls are shown only once for each close.
        activity.panelClosedByUser = false;
        activity.showControls();
    }
}
