/*
 * The danmaku clock. Runs on the activity's delayHandler every 250 ms while that handler is set,
 * reads the playback position (the DASH video view, else the merged player) and posts it to the
 * main thread as a PlaybackSeekRunnable, which moves the danmaku overlay.
 */
package com.selrodor.app;

import android.media.MediaPlayer;
import android.os.Handler;

public class PlayProgressTask implements Runnable {
    public final PlayActivity activity;

    public PlayProgressTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.destroyed) {
            return;
        }
        try {
            int position;
            VideoPlayerView view = activity.bufferSource;
            MediaPlayer merged = activity.audioPlayer;
            if (view != null) {
                position = (int) view.getCurrentPosition();
            } else if (merged != null) {
                position = merged.getCurrentPosition();
            } else {
                position = activity.audioPosition;
            }
            if (position >= 0) {
                activity.mainHandler.post(new PlaybackSeekRunnable(this, position));
            }
        } catch (Throwable ignored) {}
        Handler handler = activity.delayHandler;
        if (handler != null) {
            handler.postDelayed(this, 250L);
        }
    }
}
