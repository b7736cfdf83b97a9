/*
 * Makes the video view visible again and restores its playback position.
 */
package com.selrodor.app;

import android.view.View;

public class VisibilityRestoreRunnable implements Runnable {
    public final PlayerController controller;
    public final int position;

    public VisibilityRestoreRunnable(PlayerController controller, int position) {
        this.controller = controller;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            this.controller.videoView.setVisibility(View.VISIBLE);
            // Positions of 800 ms or less are not sought, so playback starts from where the view
            // is.
            if (this.position > 800) {
                this.controller.videoView.seekTo(this.position);
            }
        } catch (Throwable e) {
        }
    }
}
