/*
 * On run, calls VideoPlayerView.updateVideoLayout; it is meant to be posted.
 */
package com.selrodor.app;

public class PlayerReleaseTask implements Runnable {
    public final VideoPlayerView player;

    public PlayerReleaseTask(VideoPlayerView videoPlayer) {
        this.player = videoPlayer;
    }

    @Override
    public void run() {
        player.updateVideoLayout();
    }
}
