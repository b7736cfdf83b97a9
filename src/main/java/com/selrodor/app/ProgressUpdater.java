/*
 * A 500 ms tick on mainHandler that reposts itself. Each tick copies the activity's position and
 * buffer extent into both progress bars and the progress text, and limits how often
 * reportWatchProgress is called. Errors in the UI steps are swallowed, so the tick always reposts.
 */
package com.selrodor.app;

import android.widget.ProgressBar;

public class ProgressUpdater implements Runnable
{
    public final PlayActivity activity;

    public ProgressUpdater(PlayActivity paramPlayActivity)
    {
        this.activity = paramPlayActivity;
    }

    public void run() {
        try {
            // While locked, the loop keeps ticking but skips both the bar updates and the progress
            // report.
            if (this.activity.isLocked) {
                this.activity.mainHandler.postDelayed(this, 500L);
                return;
            }
            int currentPosition = activity.audioPosition;
            // The max uses a positive bufferPercent first, else cachedDuration cut to int. If both
            // are zero or less, the bars keep their old max.
            int cacheBytes = activity.bufferPercent > 0 ? activity.bufferPercent : (int) activity.cachedDuration;
            if (cacheBytes > 0) {
                activity.progressBar2.setMax(cacheBytes);
                ProgressBar bar = activity.progressBar;
                if (bar != null) {
                    bar.setMax(cacheBytes);
                }
            }

            if (currentPosition >= 0) {
                activity.progressBar2.setProgress(currentPosition);
                ProgressBar bar = activity.progressBar;
                if (bar != null) {
                    bar.setProgress(currentPosition);
                }
            }

            activity.updateProgressText(Math.max(currentPosition, 0), cacheBytes);
        } catch (Exception ignored) {}

        // Reports at most once per 5 s: with lastPlayTime 10000 and now 15001 the gap is 5001, so
        // it reports and moves the mark to 15001.
        long now = System.currentTimeMillis();
        if (now - activity.lastPlayTime > 5000L) {
            activity.lastPlayTime = now;
            activity.reportWatchProgress();
        }

        activity.mainHandler.postDelayed(this, 500L);
    }
}
