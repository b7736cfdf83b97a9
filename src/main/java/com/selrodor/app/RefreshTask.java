/*
 * Runnable that asks the play activity to fetch the stream URL for the holder's track id.
 */
package com.selrodor.app;

public class RefreshTask implements Runnable {
    public final TrackUpdateTask holder;
    public RefreshTask(TrackUpdateTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.owner.activity.fetchStreamUrl(holder.trackId);
    }
}
