/*
 * Click handler that calls skipTrack on the music screen with -1 as the step.
 */
package com.selrodor.app;

import android.view.View;

public class MusicPageClickListener implements View.OnClickListener {
    public final MusicActivity activity;

    public MusicPageClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.skipTrack(-1);
    }
}
