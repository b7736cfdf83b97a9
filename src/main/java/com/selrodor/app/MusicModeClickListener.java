/*
 * Click handler on the music screen that calls skipTrack with 1, whichever view is clicked.
 */
package com.selrodor.app;

public class MusicModeClickListener implements android.view.View.OnClickListener {
    public final MusicActivity activity;

    public MusicModeClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    public void onClick(android.view.View v) {
        activity.skipTrack(1);
    }
}
