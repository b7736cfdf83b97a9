/*
 * Back icon of the live player overlay: closes the player and returns to the room grid.
 */
package com.selrodor.app;

import android.view.View;

public class PlayerBackClickListener implements View.OnClickListener {
    public final LiveActivity activity;

    public PlayerBackClickListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closePlayer();
    }
}
