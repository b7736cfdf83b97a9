/*
 * Click handler on the LAN game screen that asks for a host address to join, through
 * promptHostAddress.
 */
package com.selrodor.app;

public class GameLanClickListener implements android.view.View.OnClickListener {
    public final GameLanActivity activity;

    public GameLanClickListener(GameLanActivity activity) {
        this.activity = activity;
    }

    public void onClick(android.view.View v) {
        activity.promptHostAddress();
    }
}
