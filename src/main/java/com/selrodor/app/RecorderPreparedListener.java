/*
 * Starts the player as soon as it finishes preparing and shows the file's name in the status text,
 * so playingFile must be set before preparation completes.
 */
package com.selrodor.app;

import android.media.MediaPlayer;

public class RecorderPreparedListener implements MediaPlayer.OnPreparedListener {
    public final RecorderActivity activity;

    public RecorderPreparedListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
        activity.statusText.setText("\u6b63\u5728\u64ad\u653e\uff1a" + activity.playingFile.getName());
    }
}
