/*
 * Click handler for one discovered room in the LAN room list; it joins the room's address, fixed
 * at construction, through joinRoom.
 */
package com.selrodor.app;

public class GameLanItemClickListener implements android.view.View.OnClickListener {
    public final GameLanActivity activity;
    public final String address;

    public GameLanItemClickListener(GameLanActivity activity, String address) {
        this.activity = activity;
        this.address = address;
    }

    public void onClick(android.view.View v) {
        activity.joinRoom(address);
    }
}
