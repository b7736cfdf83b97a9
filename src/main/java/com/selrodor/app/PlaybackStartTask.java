/*
 * Posted when the video page gains audio focus again: resumes playback if it is paused, through
 * the page's own toggle so the play button stays in step.
 */
package com.selrodor.app;

import android.media.MediaPlayer;

public class PlaybackStartTask implements Runnable {
    public final AudioFocusListener listener;

    public PlaybackStartTask(AudioFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            MediaPlayer player = listener.activity.audioPlayer != null ? listener.activity.audioPlayer : listener.activity.mediaPlayer;
            if (player != null && !player.isPlaying()) listener.activity.togglePlayback();
        } catch (Throwable ignored) {
        }
    }
}
