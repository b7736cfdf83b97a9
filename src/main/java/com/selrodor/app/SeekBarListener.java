/*
 * Seeks the play screen to the bar's progress while the user drags it; the touch start and stop
 * callbacks do nothing.
 */
package com.selrodor.app;

import android.widget.SeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayActivity activity;

    public SeekBarListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored, so moving the bar in code never triggers a seek.
        if (!fromUser) return;
        activity.seekTo(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
