/*
 * Click handler that forwards to the play activity's handleActionClick; the clicked view is not
 * passed on.
 */
package com.selrodor.app;

import android.view.View;

public class PlayClickListener8 implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayClickListener8(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleActionClick();
    }
}
