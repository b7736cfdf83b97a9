/*
 * Posted when the video page loses audio focus: pauses playback if it is running, through the
 * page's own toggle so the play button stays in step.
 */
package com.selrodor.app;

import android.media.MediaPlayer;

public class PausePlaybackTask implements Runnable {
    public final AudioFocusListener listener;

    public PausePlaybackTask(AudioFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // The sound is the merged player, or in the two-stream mode the audio track.
            MediaPlayer player = listener.activity.audioPlayer != null ? listener.activity.audioPlayer : listener.activity.mediaPlayer;
            if (player != null && player.isPlaying()) listener.activity.togglePlayback();
        } catch (Throwable ignored) {
        }
    }
}
