/*
 * Sets the player's stopped flag when MediaPlayer reports that video rendering has started.
 */
package com.selrodor.app;

import android.media.MediaPlayer;

public class MediaInfoListener implements MediaPlayer.OnInfoListener {
    public final VideoPlayerView player;

    public MediaInfoListener(VideoPlayerView videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The value 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START. Returning false leaves the
        // event unhandled for other handling.
        if (what == 3) player.stopped = true;
        return false;
    }
}
