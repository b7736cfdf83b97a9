/*
 * Starts a track once its MediaPlayer is prepared: shows the pause icon and the duration, sets the
 * cover spinning and starts the progress updater on the main handler.
 */
package com.selrodor.app;

import android.media.MediaPlayer;

public class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MusicActivity activity;

    public MusicPreparedListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        activity.isPlaying = true;
        activity.playButton.setImageDrawable(activity.getPlayPauseIcon(true));
        activity.durationView.setText("/ " + MusicActivity.formatTime(player.getDuration()));
        activity.resumeRotation();
        // Redraws the list so the row of the track now playing is marked.
        activity.adapter.notifyDataSetChanged();
        activity.handler.removeCallbacks(activity.progressUpdater);
        activity.handler.post(activity.progressUpdater);
    }
}
