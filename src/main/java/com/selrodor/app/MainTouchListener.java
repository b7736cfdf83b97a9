/*
 * Drives pull-to-refresh on MainActivity from raw touch events. Down records the start Y and arms
 * the gesture if canPullToRefresh allows it. Move slides and fades pullHintView, and up or cancel
 * either starts a refresh or restores the view. The hint view's own alpha and translation carry
 * the pull progress from the moves to the release.
 */
package com.selrodor.app;

import android.view.MotionEvent;

public class MainTouchListener implements TouchEventListener {
    public final MainActivity activity;

    public MainTouchListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == 0) {
            this.activity.touchStartY = motionEvent.getY();
            this.activity.pullArmed = this.activity.canPullToRefresh();
        } else if (actionMasked == 1 || actionMasked == 3) {
            // Refresh only when the hint was pulled far enough to be fully shown
            boolean z2 = this.activity.pullArmed && !this.activity.refreshing && this.activity.pullHintView != null && this.activity.pullHintView.getAlpha() > 0.9f && this.activity.pullHintView.getTranslationY() > (-this.activity.dp(25.0f));
            // The gesture is disarmed before acting, so later moves without a new down event are
            // ignored.
            this.activity.pullArmed = false;
            if (z2) {
                this.activity.startRefresh();
            } else if (!this.activity.refreshing) {
                this.activity.updateView();
            }
        } else if (actionMasked == 2 && this.activity.pullArmed && !this.activity.refreshing && this.activity.pullHintView != null) {
            if (!this.activity.canPullToRefresh()) {
                this.activity.pullArmed = false;
                this.activity.updateView();
                return;
            }
            float y = motionEvent.getY();
            float f = y - this.activity.touchStartY;
            if (f > 0.0f) {
                // The pull is capped at dp(110), and the hint starts dp(40) above its resting
                // place. Alpha reaches 1 at 0.45 × dp(110) ≈ dp(49.5). The release test needs
                // alpha above 0.9, which is a pull of about dp(44.6), and translation above
                // -dp(25), which is a pull of dp(15).
                float dp = this.activity.dp(110.0f);
                float min = Math.min(f, dp);
                // Any running hint animation is cancelled so it cannot overwrite the position set
                // here by hand.
                this.activity.pullHintView.animate().cancel();
                this.activity.pullHintView.setTranslationY((-this.activity.dp(40.0f)) + min);
                this.activity.pullHintView.setAlpha(Math.min(1.0f, min / (0.45f * dp)));
                // The label switches to the release text once the pull passes 0.55 × dp(110),
                // about dp(60.5).
                this.activity.pullHintView.setText(min > 0.55f * dp ? "松开刷新" : "下拉刷新");
            }
        }
    }
}
