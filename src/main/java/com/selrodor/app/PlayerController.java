/*
 * Holds the video view of the play screen, so that a posted VisibilityRestoreRunnable can show it
 * again and seek it back to where it was.
 */
package com.selrodor.app;

public class PlayerController {
    public final VideoPlayerView videoView;

    public PlayerController(VideoPlayerView videoView) {
        this.videoView = videoView;
    }
}
