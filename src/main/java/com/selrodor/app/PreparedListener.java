/*
 * When the current MediaPlayer finishes preparing, sets full volume, marks audio as pending with
 * waitTicks at zero, and starts waitForAudioReady.
 */
package com.selrodor.app;

import android.media.MediaPlayer;

public class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlayActivity activity;

    public PreparedListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A player that has already been replaced is ignored.
        if (mp != activity.mediaPlayer) return;
        try {
            mp.setVolume(1f, 1f);
        } catch (Throwable ignored) {}
        activity.audioPending = true;
        activity.waitTicks = 0;
        activity.waitForAudioReady(0, activity.audioFocusState);
    }
}
