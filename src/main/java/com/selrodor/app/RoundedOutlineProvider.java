/*
 * Outline provider that gives a view a rounded rectangle of its own size with the given corner
 * radius, so that clipToOutline rounds the corners of a cover or avatar image.
 */
package com.selrodor.app;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundedOutlineProvider extends ViewOutlineProvider {
    /** The card that owns the clipped view. */
    public final View owner;
    public final float radius;

    public RoundedOutlineProvider(View owner, float radius) {
        this.owner = owner;
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
