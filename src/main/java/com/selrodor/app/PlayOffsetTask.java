/*
 * Runnable that holds an offset captured at construction and passes it to the activity's
 * loadStreamInBackground on whatever thread runs it.
 */
package com.selrodor.app;

public class PlayOffsetTask implements Runnable {
    public final PlayActivity activity;

    public final long offset;

    public PlayOffsetTask(PlayActivity activity, long offset) {
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public void run() {
        activity.loadStreamInBackground(offset);
    }
}
