/*
 * Runnable that later starts playback on the given player, calling startPlayback with null, false
 * and the stored w and seek values.
 */
package com.selrodor.app;

import android.media.MediaPlayer;

public class PlayerStartTask implements Runnable {
    public final PlayActivity activity;
    public final MediaPlayer player;
    public final float w;
    public final int seek;
    public PlayerStartTask(PlayActivity a, MediaPlayer p, float w, int seek) { activity = a; player = p; this.w = w; this.seek = seek; }
    @Override public void run() { activity.startPlayback(player, null, false, w, seek); }
}
