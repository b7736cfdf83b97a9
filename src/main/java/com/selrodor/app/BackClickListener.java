/*
 * Click handler that finishes the live activity, returning to the screen beneath it.
 */
package com.selrodor.app;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final LiveActivity activity;
    public BackClickListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
