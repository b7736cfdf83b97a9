/*
 * Value listener that copies the reported progress directly into the accent activity's hue and
 * reapplies the color, with no scaling.
 */
package com.selrodor.app;

public class AccentProgressCallback implements ValueListener {
    public final AccentActivity activity;

    public AccentProgressCallback(AccentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChanged(float progress) {
        activity.hue = progress;
        activity.applyColor();
    }
}
