/*
 * Handles a failed load on the UI thread. It does nothing if the activity has moved to another
 * bvid. Otherwise it hides loading, shows the error, releases the player, and calls
 * cancelProgressUpdates and hideGestureViews.
 */
package com.selrodor.app;

public class PlaybackFailureTask implements Runnable
{
    public final PlayLoadRunnable owner;
    public final Throwable error;

    public PlaybackFailureTask(PlayLoadRunnable paramPlayLoadRunnable, Throwable paramThrowable)
    {
        this.owner = paramPlayLoadRunnable;
        this.error = paramThrowable;
    }

    public void run()
    {
        if (!this.owner.bvid.equals(this.owner.activity.bvid))
            return;
        this.owner.activity.showLoading(false, null);
        // A throwable with no message shows as "播放失败：null", because of string concatenation.
        this.owner.activity.loadingLabel.setText("播放失败：" + this.error.getMessage());
        this.owner.activity.releasePlayer();
        this.owner.activity.cancelProgressUpdates();
        this.owner.activity.hideGestureViews();
    }
}
