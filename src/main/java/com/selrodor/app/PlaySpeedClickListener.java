/*
 * Click handler that opens the play activity's speed dialog, whichever view it is attached to.
 */
package com.selrodor.app;

import android.view.View;

public class PlaySpeedClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlaySpeedClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSpeedDialog();
    }
}
