/*
 * The view that shows the DASH video stream: a surface with its own MediaPlayer. It keeps the
 * video's aspect ratio, reports its position and whether the first frame has been shown.
 */
package com.selrodor.app;

// MEMBERS-ONLY

import android.content.Context;
import android.widget.FrameLayout;

public class VideoPlayerView extends FrameLayout {
    public boolean stopped;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public void updateVideoLayout() {
    }

    public boolean isPlaybackReady() { return false; }

    public boolean isPlaying() { return false; }

    public long currentPosition() { return 0; }

    public long getCurrentPosition() { return 0; }

    public long getDuration() { return 0; }

    public void clearState() {
    }

    public void setAspectRatio(float ratio) {
    }

    public void seekTo(int position) {
    }
}
