/*
 * Clips the picture of a feed card's image dynamic to a rectangle with 8dp rounded corners.
 */
package com.selrodor.app;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class DrawCoverOutline extends ViewOutlineProvider {
    public final UpFeedView owner;

    public DrawCoverOutline(UpFeedView owner) {
        this.owner = owner;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), owner.dp(8));
    }
}
