/*
 * Click handler for the in-game back button; tapping it pauses the running game and returns to the
 * game lobby.
 */
package com.selrodor.app;

import android.view.View;

public class GameBackClickListener implements View.OnClickListener {
    public final GameActivity activity;

    public GameBackClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.backToLobby();
    }
}
