/*
 * Music screen progress loop: while the player is playing, moves the seek bar (0..1000) and the
 * elapsed-time label, then re-posts itself every 500 ms. It stops by itself once playback pauses
 * or the player is released.
 */
package com.selrodor.app;

import android.media.MediaPlayer;

public class ProgressUpdateTask implements Runnable {
    public final MusicActivity activity;

    public ProgressUpdateTask(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MediaPlayer player = activity.player;
        if (player == null) return;
        try {
            if (!player.isPlaying()) return;
            int pos = player.getCurrentPosition();
            int dur = player.getDuration();
            // long arithmetic keeps pos * 1000 from overflowing on tracks longer than 35 minutes.
            if (dur > 0) activity.seekBar.setProgress((int) (pos * 1000L / dur));
            activity.currentTimeView.setText(MusicActivity.formatTime(pos));
        } catch (Throwable ignored) {
            return;
        }
        activity.handler.postDelayed(this, 500L);
    }
}
