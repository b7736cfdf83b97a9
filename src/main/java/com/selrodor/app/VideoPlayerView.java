/*
 * The view that shows the DASH video stream: a surface with its own MediaPlayer. It keeps the
 * video's aspect ratio, reports its position and whether the first frame has been shown.
 */
package com.selrodor.app;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import unnamed.AspectUtil;

public class VideoPlayerView extends FrameLayout implements SurfaceHolder.Callback {
    /** Set by MediaInfoListener once the first frame was rendered. */
    public boolean stopped;
    public boolean prepared;
    public MediaPlayer player;
    public final SurfaceView surface;
    public float aspectRatio;

    public VideoPlayerView(Context context) {
        super(context);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new FrameLayout.LayoutParams(-1, -1, 17));
    }

    /**
     * Plays url in a new player (the old one is released). Preparing starts at once; the surface is
     * attached whenever it exists.
     */
    public void setVideoUrl(String url, MediaPlayer.OnPreparedListener onPrepared,
                            MediaPlayer.OnErrorListener onError, MediaPlayer.OnCompletionListener onDone) throws Exception {
        release();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnInfoListener(new MediaInfoListener(this));
        mp.setOnPreparedListener(p -> {
            if (p != player) return;
            prepared = true;
            onPrepared.onPrepared(p);
        });
        mp.setOnErrorListener(onError);
        mp.setOnCompletionListener(onDone);
        // The video track carries no sound; the audio player plays it.
        mp.setVolume(0f, 0f);
        if (surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) {
            mp.setDisplay(surface.getHolder());
        }
        mp.setDataSource(url);
        mp.prepareAsync();
    }

    public void release() {
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        stopped = false;
        if (mp != null) {
            try { mp.release(); } catch (Throwable ignored) {}
        }
    }

    public void start() {
        if (prepared) player.start();
    }

    public void pause() {
        if (prepared && player.isPlaying()) player.pause();
    }

    public void seekTo(int position) {
        if (prepared) player.seekTo(position);
    }

    /** Sizes the surface to the largest box of the video's ratio inside this view. */
    public void updateVideoLayout() {
        if (getWidth() <= 0 || getHeight() <= 0 || aspectRatio <= 0) return;
        int[] fit = AspectUtil.fit(getWidth(), getHeight(), aspectRatio);
        surface.setLayoutParams(new FrameLayout.LayoutParams(fit[0], fit[1], 17));
    }

    /** Prepared and showing pictures. */
    public boolean isPlaybackReady() {
        return prepared && stopped;
    }

    public boolean isPlaying() {
        try {
            return prepared && player.isPlaying();
        } catch (Throwable e) {
            return false;
        }
    }

    public long currentPosition() {
        return getCurrentPosition();
    }

    public long getCurrentPosition() {
        try {
            return prepared ? player.getCurrentPosition() : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    public long getDuration() {
        try {
            return prepared ? player.getDuration() : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    /** Forgets that a picture was shown and hands the surface to the player again. */
    public void clearState() {
        stopped = false;
        if (player != null && surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) {
            try { player.setDisplay(surface.getHolder()); } catch (Throwable ignored) {}
        }
    }

    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
        post(new PlayerReleaseTask(this));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new PlayerReleaseTask(this));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            try { player.setDisplay(holder); } catch (Throwable ignored) {}
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            try { player.setDisplay(null); } catch (Throwable ignored) {}
        }
    }
}
