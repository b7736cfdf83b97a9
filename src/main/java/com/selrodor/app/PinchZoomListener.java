/*
 * Turns pinch gestures into PlayActivity's zoom state. The scale is clamped to 1–4, and the
 * offsets held in basePinchScale and rotationAngle are rescaled about the gesture focus before
 * applyZoom runs.
 */
package com.selrodor.app;

import android.view.ScaleGestureDetector;

public class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final PlayActivity activity;

    public PinchZoomListener(PlayActivity playActivity) {
        this.activity = playActivity;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = this.activity.zoomScale * scaleGestureDetector.getScaleFactor();
        if (scaleFactor < 1.0f) {
            scaleFactor = 1.0f;
        }
        if (scaleFactor > 4.0f) {
            scaleFactor = 4.0f;
        }
        // This is the ratio of the new scale to the old one; it is 1 at a clamp limit, so the
        // offsets stay put. Example: zoom 2 × factor 1.5 = 3, so the ratio is 1.5, and focusX 100
        // with offset 40 gives 100 − 60 × 1.5 = 10.
        float f = scaleFactor / this.activity.zoomScale;
        float focusX = scaleGestureDetector.getFocusX();
        float focusY = scaleGestureDetector.getFocusY();
        // Keep the focus point fixed on screen while scaling
        this.activity.basePinchScale = focusX - ((focusX - this.activity.basePinchScale) * f);
        this.activity.rotationAngle = focusY - ((focusY - this.activity.rotationAngle) * f);
        this.activity.zoomScale = scaleFactor;
        this.activity.applyZoom();
        return true;
    }
}
