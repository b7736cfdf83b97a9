/*
 * Handles live stream errors by counting them and scheduling reconnects with a growing delay until
 * the limit is passed, then closes the player. Every branch returns true, marking the error as
 * handled, so MediaPlayer does not also call its completion listener.
 */
package com.selrodor.app;

import android.media.MediaPlayer;
import android.widget.Toast;

public class LiveErrorListener implements MediaPlayer.OnErrorListener {
    public final LiveActivity activity;

    public LiveErrorListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Errors after playback stopped or after the stream ended are ignored and not counted.
        if (!activity.playerShowing || activity.errorShown) return true;
        activity.retryCount++;
        // give up after three reconnect attempts
        if (activity.retryCount > 3) {
            // The fourth error shows a long toast and closes the player.
            Toast.makeText(activity, "直播流多次中断，请换个直播间", Toast.LENGTH_LONG).show();
            activity.closePlayer();
            return true;
        }
        // The toast includes the current attempt count out of 3.
        Toast.makeText(activity, "直播流中断，正在重连（" + activity.retryCount + "/3）…", Toast.LENGTH_SHORT).show();
        // The delay grows linearly: 800 ms after the first error, 1600 ms after the second, 2400
        // ms after the third.
        activity.mainHandler.postDelayed(new LiveReconnectTask(this), activity.retryCount * 800);
        return true;
    }
}
