/*
 * Applies a finished load on the UI thread. If the id still matches, it sets the title, clears the
 * loading label, and stores the id, start position and duration on the activity. It then calls
 * parseStreams(null) and seeks. In portrait the follow-up goes to a RefreshTask under the "meta"
 * key; otherwise fetchStreamUrl is called at once.
 */
package com.selrodor.app;

public class TrackUpdateTask implements Runnable
{
    public final PlayLoadRunnable owner;
    public final String trackId;
    public final String title;
    public final long startPosition;
    public final long duration;
    public final String extraInfo;

    public TrackUpdateTask(PlayLoadRunnable paramPlayLoadRunnable, String paramString1, String paramString2, long paramLong1, long paramLong2, String paramString3)
    {
        this.owner = paramPlayLoadRunnable;
        this.trackId = paramString1;
        this.title = paramString2;
        this.startPosition = paramLong1;
        this.duration = paramLong2;
        this.extraInfo = paramString3;
    }

    public void run()
    {
        // A load that finishes after the activity has moved to another bvid is dropped here.
        if (!this.trackId.equals(this.owner.activity.bvid))
            return;
        this.owner.activity.titleLabel.setText(this.title);
        this.owner.activity.loadingLabel.setText("");
        this.owner.activity.cid2 = this.trackId;
        this.owner.activity.lastPosition = this.startPosition;
        this.owner.activity.bvid2 = this.trackId;
        this.owner.activity.cachedDuration = this.duration;
        this.owner.activity.parseStreams(null);
        this.owner.activity.seekTo(this.startPosition);
        if (this.owner.activity.isPortrait)
            this.owner.activity.postDelayedTask("meta", new RefreshTask(this));
        else {
            this.owner.activity.fetchStreamUrl(this.trackId);
        }

        this.owner.activity.showTip(this.extraInfo);
    }
}
