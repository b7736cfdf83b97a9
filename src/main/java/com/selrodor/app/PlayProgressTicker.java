/*
 * Runs every 400 ms on the activity's delayHandler to poll the buffer source's playback position
 * and drive the activity's sync checks. Each tick first rebuilds the playback queue when a speed
 * change has been pending more than 6 s. It then records position and duration. When
 * durationFromInfo is set, it runs the frame-freeze, audio-sync, silent-recovery and
 * progress-report checks in that order. The tick reposts itself, so the loop lasts until
 * delayHandler is null.
 */
package com.selrodor.app;

import android.os.Handler;

import unnamed.CrashLogger;

public class PlayProgressTicker implements Runnable {
    public final PlayActivity activity;

    public PlayProgressTicker(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Applying the speed took longer than 6 s: rebuild the queue at the current speed.
            if (activity.progressTime > 0
                    && System.currentTimeMillis() - activity.progressTime > 6000) {
                // Clearing progressTime first makes the timeout fire once per pending speed
                // change, not on every later tick.
                activity.progressTime = 0;
                CrashLogger.log("av",
                        "\u500d\u901f\u5e94\u7528\u8d85\u65f6\uff0c\u91cd\u5efa\u961f\u5217 @" + activity.currentSpeed);
                activity.releaseHandlerThread();
                activity.setPlaybackSpeed(activity.currentSpeed);
            }
            if (activity.bufferSource != null) {
                // cachedDuration is used only when durationFromInfo is set and the value is
                // positive; otherwise the source's own duration is used, so a cachedDuration of 0
                // falls back to getDuration().
                int duration = activity.durationFromInfo
                        ? (activity.cachedDuration > 0
                                ? (int) activity.cachedDuration
                                : (int) activity.bufferSource.getDuration())
                        : (int) activity.bufferSource.getDuration();
                int position = (int) activity.bufferSource.getCurrentPosition();
                activity.audioPosition = position;
                activity.bufferPercent = duration;
                if (activity.durationFromInfo && position >= 0) {
                    activity.checkFrameFreeze(position);
                    // Audio sync is skipped at position 0, but the other checks still run for it.
                    if (position > 0) {
                        activity.syncAudioToPosition(position);
                    }
                    activity.checkSilentRecovery(position);
                    activity.maybeReportProgress(position);
                }
            }
        } catch (Throwable ignored) {}
        // Rescheduling sits outside the try, so a step that throws skips the rest of that tick but
        // does not stop the loop; the field is read once so the value that is checked is the one
        // posted to.
        Handler delayHandler = activity.delayHandler;
        if (delayHandler != null) {
            delayHandler.postDelayed(this, 400);
        }
    }
}
