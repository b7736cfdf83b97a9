/*
 * Listener for playback state changes, given a state code and an active flag.
 */
package com.selrodor.app;

public interface PlaybackStateListener {
    void onStateChanged(int state, boolean active);
}
