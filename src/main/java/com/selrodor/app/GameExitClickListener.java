/*
 * Click handler that closes the game screen by finishing its activity, whichever view is clicked.
 */
package com.selrodor.app;

public class GameExitClickListener implements android.view.View.OnClickListener {
    public final GameActivity activity;

    public GameExitClickListener(GameActivity activity) {
        this.activity = activity;
    }

    public void onClick(android.view.View v) {
        activity.finish();
    }
}
