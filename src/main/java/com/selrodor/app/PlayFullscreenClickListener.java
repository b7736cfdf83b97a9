/*
 * Click handler that forwards to the play activity's handleActionClick; the clicked view is not
 * passed on.
 */
package com.selrodor.app;

import android.view.View;

public class PlayFullscreenClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayFullscreenClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleActionClick();
    }
}
