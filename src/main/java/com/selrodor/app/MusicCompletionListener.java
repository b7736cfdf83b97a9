/*
 * When a track ends, the music screen moves on to the next one (wrapping to the first after the
 * last).
 */
package com.selrodor.app;

import android.media.MediaPlayer;

public class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MusicActivity activity;

    public MusicCompletionListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        activity.isPlaying = false;
        activity.playButton.setImageDrawable(activity.getPlayPauseIcon(false));
        activity.pauseRotation();
        activity.skipTrack(1);
    }
}
