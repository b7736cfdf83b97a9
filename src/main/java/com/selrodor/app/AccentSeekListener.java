/*
 * Seek bar listener shared by the saturation and brightness bars. On a user change it reads both
 * bars, not only the one that moved, into the activity and reapplies the color. Changes made from
 * code are ignored, so setting progress from code does not call applyColor again.
 */
package com.selrodor.app;

import android.widget.SeekBar;

public class AccentSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final AccentActivity activity;

    public AccentSeekListener(AccentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (!fromUser) return;
        activity.saturation = activity.saturationBar.getProgress();
        activity.value = activity.brightnessBar.getProgress();
        activity.applyColor();
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
