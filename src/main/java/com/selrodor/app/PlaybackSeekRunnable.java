/*
 * Moves the danmaku overlay to a playback position. This happens only when the overlay exists,
 * controls are shown and danmaku is not disabled; otherwise the call does nothing.
 */
package com.selrodor.app;

import unnamed.DanmakuView;

public class PlaybackSeekRunnable implements Runnable {
    public final PlayProgressTask holder;
    public final int position;

    public PlaybackSeekRunnable(PlayProgressTask holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    public void run() {
        DanmakuView overlay = holder.activity.overlayView;
        if (overlay != null && holder.activity.controlsShown && !holder.activity.danmakuDisabled) {
            overlay.setPosition(position);
        }
    }
}
