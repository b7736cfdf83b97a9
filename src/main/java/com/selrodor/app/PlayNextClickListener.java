/*
 * Click listener that opens PlayActivity's comment input, whichever view was clicked.
 */
package com.selrodor.app;

import android.view.View;

public class PlayNextClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayNextClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCommentInput();
    }
}
