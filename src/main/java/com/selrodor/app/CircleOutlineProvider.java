/*
 * Clips a view to a circle. Without a radius it is the oval of the view's bounds; with one (half
 * the side of a square avatar) it is a rectangle rounded by that radius.
 */
package com.selrodor.app;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class CircleOutlineProvider extends ViewOutlineProvider {
    public final View owner;
    public final float radius;

    public CircleOutlineProvider() {
        this(null, -1f);
    }

    public CircleOutlineProvider(View owner, float radius) {
        this.owner = owner;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        if (radius < 0f) outline.setOval(0, 0, view.getWidth(), view.getHeight());
        else outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
