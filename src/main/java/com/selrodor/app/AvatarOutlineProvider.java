/*
 * Clips the avatar of a message row to a circle (the oval of its square bounds).
 */
package com.selrodor.app;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class AvatarOutlineProvider extends ViewOutlineProvider {
    public final MessageAdapter adapter;

    public AvatarOutlineProvider(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
    }
}
