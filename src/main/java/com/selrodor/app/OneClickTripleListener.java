/*
 * Long-press handler that triggers the activity's one-click triple and consumes the event.
 */
package com.selrodor.app;

import android.view.View;

public class OneClickTripleListener implements View.OnLongClickListener {
    public final PlayActivity activity;

    public OneClickTripleListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        this.activity.oneClickTriple();
        // Returning true stops a normal click from also firing after the long press.
        return true;
    }
}
