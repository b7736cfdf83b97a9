/*
 * Runs later to pass the stored float to MediaUtils.setPlaybackSpeed on the captured MediaPlayer.
 * The check compares the id captured at construction with the activity's bufferState at run time.
 * Any Throwable from the call is swallowed, so the task never throws.
 */
package com.selrodor.app;

import android.media.MediaPlayer;

import unnamed.MediaUtils;

/**
 * 仅当请求仍是当前请求时才对 player 应用设置。
 */
public class VolumeApplyRunnable implements Runnable {
    public final PlayActivity activity;
    public final int requestId;
    public final MediaPlayer player;
    public final float volume;

    public VolumeApplyRunnable(PlayActivity activity, int requestId, MediaPlayer player, float volume) {
        this.activity = activity;
        this.requestId = requestId;
        this.player = player;
        this.volume = volume;
    }

    @Override
    public void run() {
        if (this.requestId != this.activity.bufferState) {
            return;
        }
        try {
            MediaUtils.setPlaybackSpeed(this.player, this.volume);
        } catch (Throwable th) {
        }
    }
}
