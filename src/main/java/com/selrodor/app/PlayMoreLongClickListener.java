/*
 * A long press opens the play screen's more dialog; returning true consumes the press, so no click
 * follows it.
 */
package com.selrodor.app;

import android.view.View;

public class PlayMoreLongClickListener implements View.OnLongClickListener {
    public final PlayActivity activity;
    public PlayMoreLongClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showMoreDialog();
        return true;
    }
}
