/*
 * Click handler on the LAN game screen that creates a room through createRoom.
 */
package com.selrodor.app;

public class GameLanListener implements android.view.View.OnClickListener {
    public final GameLanActivity activity;

    public GameLanListener(GameLanActivity activity) {
        this.activity = activity;
    }

    public void onClick(android.view.View v) {
        activity.createRoom();
    }
}
