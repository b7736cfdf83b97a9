/*
 * Button handler that asks the player activity to add the video to watch later.
 */
package com.selrodor.app;

import android.view.View;

public class WatchLaterClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public WatchLaterClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.addToWatchLater();
    }
}
