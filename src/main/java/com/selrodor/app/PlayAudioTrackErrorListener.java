/*
 * Handles errors from the separate audio-track player. The first error retries on another URL
 * after 200 ms, and a later one gives up and falls back to merged playback through onLoadComplete.
 * The retry budget is the activity's audioRetryCount, which PlayTimeoutRunnable also uses.
 */
package com.selrodor.app;

import org.json.JSONObject;

import unnamed.CrashLogger;

public class PlayAudioTrackErrorListener implements android.media.MediaPlayer.OnErrorListener {
    public final PlayActivity activity;
    public final String[] urls;
    public final String defaultUrl;
    public final JSONObject info;

    public PlayAudioTrackErrorListener(PlayActivity activity, String[] urls, String defaultUrl, JSONObject info) {
        this.activity = activity;
        this.urls = urls;
        this.defaultUrl = defaultUrl;
        this.info = info;
    }

    public boolean onError(final android.media.MediaPlayer mp, int what, int extra) {
        // Errors from a player that has since been replaced are ignored
        if (mp != activity.mediaPlayer) {
            // Returning true marks the error as handled, so MediaPlayer does not also call its
            // completion listener.
            return true;
        }
        if (activity.audioRetryCount < 1) {
            activity.audioRetryCount++;
            // The second URL is used when there is one; with a single URL, defaultUrl is used
            // instead.
            String fallback = urls.length > 1 ? urls[1] : defaultUrl;
            CrashLogger.log("play", "音轨出错(" + what + "/" + extra + ")，换线路重试");
            activity.mainHandler.postDelayed(new PlayRetryTask(this, fallback), 200L);
        } else {
            CrashLogger.log("play", "音轨两次失败，回退合流播放");
            activity.onLoadComplete("音轨加载失败");
        }
        return true;
    }
}
