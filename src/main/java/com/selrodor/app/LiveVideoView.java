/*
 * The live player's video surface: a VideoView that plays the local proxy's playlist URL. It is
 * its own MediaPlayerControl for the media controller, and takes the prepared and error callbacks
 * of the live screen.
 */
package com.selrodor.app;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

public class LiveVideoView extends VideoView {
    public final LiveActivity activity;

    public LiveVideoView(LiveActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public MediaController.MediaPlayerControl getPlayerControl() {
        return this;
    }

    public void setPreparedCallback(MediaPlayer.OnPreparedListener listener) {
        setOnPreparedListener(listener);
    }

    public void setErrorCallback(MediaPlayer.OnErrorListener listener) {
        setOnErrorListener(listener);
    }

    /**
     * Releases the current player, so the next setVideoUrl opens a fresh one.
     */
    public void resetPlayer() {
        stopPlayback();
    }

    public void setVideoUrl(String url) {
        setVideoURI(Uri.parse(url));
    }
}
