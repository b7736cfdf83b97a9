/*
 * Click handler for the music screen's back arrow: closes the screen.
 */
package com.selrodor.app;

import android.view.View;

public class MusicCloseListener implements View.OnClickListener {
    public final MusicActivity activity;

    public MusicCloseListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
