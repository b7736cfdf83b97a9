/*
 * Game loop of a BaseGameView, run on the view's main-thread handler. Each run while the view is
 * attached measures the time since the last frame (capped at 100 ms, so a stall does not jump the
 * game ahead), counts the toast timer down and, unless paused or over, steps the game by that
 * time; then it redraws and reposts itself 16 ms later. Detaching removes it.
 */
package unnamed;

import android.os.SystemClock;

public class FrameTickRunnable implements Runnable {
    public static final long MAX_FRAME_MS = 100;

    public final BaseGameView view;

    public FrameTickRunnable(BaseGameView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.attached) return;
        long now = SystemClock.uptimeMillis();
        long dt = now - view.lastFrameTime;
        if (dt < 0) dt = 0;
        if (dt > MAX_FRAME_MS) dt = MAX_FRAME_MS;
        view.lastFrameTime = now;
        if (view.started && !view.paused) {
            view.timerLimit -= dt;
            if (!view.gameOver) view.onScoreUpdate((int) dt);
        }
        view.invalidate();
        view.handler.postDelayed(this, 16);
    }
}
