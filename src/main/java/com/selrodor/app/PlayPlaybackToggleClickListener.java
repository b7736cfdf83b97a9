/*
 * Click listener that toggles PlayActivity playback on each tap of the view it is attached to.
 */
package com.selrodor.app;

import android.view.View;

public class PlayPlaybackToggleClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayPlaybackToggleClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.togglePlayback();
    }
}
