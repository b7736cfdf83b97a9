/*
 * Timeout check for the audio-track player. If the audio is neither pending nor prepared when this
 * runs, it retries once on another URL; otherwise it falls back to merged playback through
 * onLoadComplete. It shares audioRetryCount with PlayAudioTrackErrorListener, so one error and one
 * timeout together use up the single retry.
 */
package com.selrodor.app;

import org.json.JSONObject;

import unnamed.CrashLogger;

public class PlayTimeoutRunnable implements Runnable {
    public final PlayActivity activity;
    public final android.media.MediaPlayer player;
    public final String[] urls;
    public final String defaultUrl;
    public final JSONObject info;

    public PlayTimeoutRunnable(PlayActivity activity, android.media.MediaPlayer player, String[] urls, String defaultUrl, JSONObject info) {
        this.activity = activity;
        this.player = player;
        this.urls = urls;
        this.defaultUrl = defaultUrl;
        this.info = info;
    }

    public void run() {
        // Skips when the screen is closing, durationFromInfo is false, or the player has been
        // replaced since this timeout was scheduled.
        if (activity.isFinishing() || activity.destroyed || !activity.durationFromInfo || player != activity.mediaPlayer) {
            return;
        }
        if (activity.audioPending || activity.audioPrepared) {
            return;
        }
        if (activity.audioRetryCount < 1) {
            activity.audioRetryCount++;
            // The second URL is used if there is one, otherwise defaultUrl; unlike the error path,
            // retryPlayback is called directly instead of being posted with a delay.
            String fallback = urls.length > 1 ? urls[1] : defaultUrl;
            CrashLogger.log("play", "音轨准备超时，换线路重试");
            activity.retryPlayback(fallback, info);
        } else {
            CrashLogger.log("play", "音轨准备超时两次，回退合流");
            activity.onLoadComplete("音轨加载超时");
        }
    }
}
