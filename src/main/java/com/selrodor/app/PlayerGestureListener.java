/*
 * Callbacks that a player gesture layer raises for taps, volume and seek changes, and vertical
 * drags.
 */
package com.selrodor.app;

public interface PlayerGestureListener {
        void onTap();
        void onVolumeChanged(int pct);
        void onSeekChanged(int pos);
        void onDragMove(float y, float screenHeight);
        void onDragEnd(float y, float screenHeight);
    }
