/*
 * On a MediaPlayer error, calls PlayActivity.onLoadComplete with a message about a failed
 * high-definition stream decode, and returns true to mark the error handled.
 */
package com.selrodor.app;

import android.media.MediaPlayer;

public class HdErrorListener implements MediaPlayer.OnErrorListener {
    public final PlayActivity activity;

    public HdErrorListener(PlayActivity activity) {
        this.activity = activity;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.onLoadComplete("高清流解码失败");
        return true;
    }
}
