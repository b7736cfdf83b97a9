/*
 * First check of a stall watchdog posted for one page. If the player is shown, not ready, and
 * either playing or past position 0, it records the position, hides chat, clears the player state
 * and schedules ThreadUtils for 1400 ms later.
 */
package com.selrodor.app;

public class PlaybackWatchdog implements Runnable {
    public final PlayActivity activity;
    public final int tick;

    public PlaybackWatchdog(PlayActivity activity, int tick) {
        this.activity = activity;
        this.tick = tick;
    }

    @Override
    public void run() {
        if (this.activity.destroyed || this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        // A changed currentPage means this watchdog belongs to a page no longer playing.
        if (this.tick != this.activity.currentPage) {
            return;
        }
        try {
            if (this.activity.bufferSource == null || !this.activity.bufferSource.isShown() || this.activity.bufferSource.isPlaybackReady() || (!this.activity.bufferSource.isPlaying() && this.activity.bufferSource.currentPosition() <= 0)) {
                return;
            }
            long pos = 0;
            try {
                pos = this.activity.bufferSource.currentPosition();
            } catch (Throwable e2) {
            }
            // This position is the baseline ThreadUtils compares against to see whether playback
            // moved.
            this.activity.lastStallReport = pos;
            if (this.activity.chatVisible) {
                this.activity.hideChatPanel();
            }
            this.activity.bufferSource.clearState();
            // 稍后再确认画面是否恢复
            this.activity.mainHandler.postDelayed(new ThreadUtils(this), 1400L);
        } catch (Throwable e) {
        }
    }
}
