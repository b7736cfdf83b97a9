/*
 * Passes a named JSON result to handlePlayResult only while the play screen is alive,
 * durationFromInfo is set and an audio player exists.
 */
package com.selrodor.app;

import org.json.JSONObject;

public class PlayResultRunnable implements Runnable {
    public final PlayActivity activity;
    public final int requestId;
    public final String name;
    public final JSONObject json;

    public PlayResultRunnable(PlayActivity activity, int requestId, String name, JSONObject json) {
        this.activity = activity;
        this.requestId = requestId;
        this.name = name;
        this.json = json;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.destroyed || !activity.durationFromInfo || activity.audioPlayer == null) {
            return;
        }
        // A result whose requestId no longer matches currentPage is dropped; one made for page 1
        // is ignored after a switch to page 2.
        if (requestId != activity.currentPage) {
            return;
        }
        activity.handlePlayResult(name, json);
    }
}
