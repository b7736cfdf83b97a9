/*
 * Long-press handler that hands any long press on its view to the activity's oneClickTriple and
 * consumes the event.
 */
package com.selrodor.app;

import android.view.View;

public class PlayLongClickListener implements View.OnLongClickListener {
    public final PlayActivity activity;

    public PlayLongClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        this.activity.oneClickTriple();
        return true;
    }
}
