/*
 * Seek bar handler of the music screen: a drag by the user (0..1000) seeks the player to the same
 * fraction of the track. Changes made by the progress loop are ignored.
 */
package com.selrodor.app;

import android.widget.SeekBar;

public class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final MusicActivity activity;

    public ProgressSeekListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser || activity.player == null) return;
        try {
            int dur = activity.player.getDuration();
            if (dur > 0) {
                int pos = (int) ((long) progress * dur / 1000L);
                activity.player.seekTo(pos);
                activity.currentTimeView.setText(MusicActivity.formatTime(pos));
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
