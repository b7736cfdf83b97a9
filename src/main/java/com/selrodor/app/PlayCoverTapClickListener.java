/*
 * Click handler that passes a tap on its view to the play screen's onTapGesture.
 */
package com.selrodor.app;

import android.view.View;

public class PlayCoverTapClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayCoverTapClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTapGesture();
    }
}
