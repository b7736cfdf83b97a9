/*
 * Handles a tap on a preset accent swatch. It saves the color and converts it to HSV so the
 * activity's hue, saturation and value fields match it. It then refreshes the views and plays a
 * press-and-spring animation on the swatch.
 */
package com.selrodor.app;

import android.graphics.Color;
import android.view.View;

import unnamed.AnimationUtils;
import unnamed.ThemeColors;

public class AccentColorClickListener implements View.OnClickListener {
    public final AccentActivity activity;

    public final int color;

    public AccentColorClickListener(AccentActivity activity, int color) {
        this.activity = activity;
        this.color = color;
    }

    @Override
    public void onClick(View v) {
        ThemeColors.saveColor(activity, color);

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        activity.hue = hsv[0];
        // Saturation and value are scaled from 0–1 to 0–100, so 0.5 becomes 50; hue stays in
        // degrees from 0 to 360.
        activity.saturation = hsv[1] * 100f;
        activity.value = hsv[2] * 100f;

        activity.refreshViews();
        AnimationUtils.pressDown(v);
        AnimationUtils.springBack(v);
    }
}
