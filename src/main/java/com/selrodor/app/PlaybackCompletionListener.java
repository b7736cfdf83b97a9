/*
 * When the MediaPlayer reaches the end of playback, sets the recorder screen's status text to a
 * playback-finished message.
 */
package com.selrodor.app;

import android.media.MediaPlayer;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final RecorderActivity activity;
    public PlaybackCompletionListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.statusText.setText("播放完毕");
    }
}
