/*
 * Click handler that asks the music activity to toggle playback each time the bound view is
 * tapped.
 */
package com.selrodor.app;

import android.view.View;

public class MusicPlayToggleClickListener implements View.OnClickListener {
    public final MusicActivity activity;

    public MusicPlayToggleClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePlayback();
    }
}
