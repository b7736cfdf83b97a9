/*
 * Frame loop for a LevelView: each run updates state, invalidates the view and reposts itself 16
 * ms later (about 60 frames a second) until the callback is removed.
 */
package com.selrodor.app;

public class FrameRedrawTask implements Runnable {
    public final LevelView view;

    public FrameRedrawTask(LevelView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.update();
        view.invalidate();
        view.handler.postDelayed(this, 16);
    }
}
