/*
 * Shows any MediaPlayer error in statusText as a fixed "playback failed (format unsupported)"
 * message, whatever the codes.
 */
package com.selrodor.app;

import android.media.MediaPlayer;

public class PlaybackErrorListener implements MediaPlayer.OnErrorListener
{
    public final RecorderActivity activity;

    public PlaybackErrorListener(RecorderActivity paramRecorderActivity)
    {
        this.activity = paramRecorderActivity;
    }

    public boolean onError(MediaPlayer paramMediaPlayer, int paramInt1, int paramInt2)
    {
        this.activity.statusText.setText("播放失败（格式不支持）");
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // OnCompletionListener.
        return true;
    }
}
