/*
 * Click handler that forwards every click to the play screen's togglePlayback.
 */
package com.selrodor.app;

import android.view.View;

public class PlayClickListener10 implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayClickListener10(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.togglePlayback();
    }
}
