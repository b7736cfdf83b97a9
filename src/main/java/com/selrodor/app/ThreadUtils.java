/*
 * Second check scheduled by PlaybackWatchdog 1400 ms after it cleared the player state. It falls
 * back to compatible playback when the position advanced but no picture appeared.
 */
package com.selrodor.app;

public class ThreadUtils implements Runnable {
    public final PlaybackWatchdog watchdog;

    public ThreadUtils(PlaybackWatchdog watchdog) {
        this.watchdog = watchdog;
    }

    @Override
    public void run() {
        if (this.watchdog.activity.destroyed || this.watchdog.activity.isFinishing() || this.watchdog.activity.isDestroyed()) {
            return;
        }
        // tick holds the page id current when the watchdog ran, so a page switch cancels this
        // check.
        if (this.watchdog.tick != this.watchdog.activity.currentPage) {
            return;
        }
        try {
            if (this.watchdog.activity.bufferSource == null || !this.watchdog.activity.bufferSource.isShown() || this.watchdog.activity.bufferSource.isPlaybackReady()) {
                return;
            }
            long pos = 0;
            try {
                // If reading the position throws, pos stays 0 and the check below does nothing.
                pos = this.watchdog.activity.bufferSource.currentPosition();
            } catch (Throwable e) {
            }
            // 播放位置已前进但仍无画面时切回兼容播放
            if (pos > 900 && pos > this.watchdog.activity.lastStallReport + 200) {
                this.watchdog.activity.lastStallReport = pos;
                unnamed.CrashLogger.log("watch", "无画面 " + pos + "ms · " + this.watchdog.activity.bvid);
                this.watchdog.activity.handlePlaybackError("画面连接异常，已切回兼容播放");
            }
        } catch (Throwable e) {
        }
    }
}
