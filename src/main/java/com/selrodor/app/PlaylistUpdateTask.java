/*
 * Main-thread step that hands parsed comments to the play activity's overlay view. It does so only
 * when pendingSeekTime still equals the cid the history task loaded and the overlay exists.
 */
package com.selrodor.app;

import java.util.ArrayList;

public class PlaylistUpdateTask implements Runnable {
    public final HistoryLoadTask task;

    public final ArrayList items;

    public PlaylistUpdateTask(HistoryLoadTask task, ArrayList items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        // A mismatch means another cid is now current, so the stale result is dropped.
        if (task.activity.pendingSeekTime == task.cid
                && task.activity.overlayView != null) {
            task.activity.overlayView.setComments(items);
        }
    }
}
