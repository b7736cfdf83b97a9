/*
 * Resizes the player views to fit the overlay at the activity's aspect ratio while the chat view
 * is shown outside fullscreen. Video surfaces get the size from AspectUtil.fit and are centred;
 * overlay, cover and bottom panel fill the parent. It then resets any scaling and hides gesture
 * views when swiping is active and unlocked.
 */
package com.selrodor.app;

import android.view.View;

import unnamed.AspectUtil;

public class PlayLayoutTask implements Runnable {
    public final PlayActivity activity;

    public PlayLayoutTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Does nothing unless chat is visible, fullscreen is off and the activity is not
        // finishing.
        if (!activity.chatVisible || activity.fullscreenMode || activity.isFinishing()) return;
        // Before layout the overlay width is 0, so the screen width is used instead. The same
        // fallback applies to the height below.
        int w = activity.controlsOverlay.getWidth() > 0 ? activity.controlsOverlay.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.controlsOverlay.getHeight() > 0 ? activity.controlsOverlay.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
        // A ratio of 0 or less, or an empty area, would give no usable size, so the method stops.
        if (w <= 0 || h <= 0 || activity.aspectRatio2 <= 0) return;
        int[] fitted = AspectUtil.fit(w, h, activity.aspectRatio2);
        // fitted[0] and fitted[1] are used as width and height. Gravity 17 is Gravity.CENTER.
        OverlayLayoutParams videoLp = new OverlayLayoutParams(fitted[0], fitted[1], 17);
        activity.bufferSource.setLayoutParams(videoLp);
        activity.surfaceView.setLayoutParams(new OverlayLayoutParams(fitted[0], fitted[1], 17));
        View overlay = activity.overlayView;
        if (overlay != null) overlay.setLayoutParams(new OverlayLayoutParams(-1, -1, 17));
        View cover = activity.coverView2;
        // A value of -1 is MATCH_PARENT, so these views fill the parent instead of taking the
        // fitted size.
        if (cover != null) cover.setLayoutParams(new OverlayLayoutParams(-1, -1));
        View bottom = activity.bottomPanel3;
        if (bottom != null) bottom.setLayoutParams(new OverlayLayoutParams(-1, -1));
        // The scale is reset to 1 so the new size is not enlarged again by an earlier zoom.
        // Failures are ignored.
        try { activity.bufferSource.setScaleX(1f); activity.bufferSource.setScaleY(1f); } catch (Throwable ignored) {}
        if (activity.swipeEnabled && !activity.isLocked) activity.hideGestureViews();
    }
}
