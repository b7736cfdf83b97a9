/*
 * Click handler bound to one game slot. The index fixed at construction is passed to startGame, so
 * each button needs its own instance.
 */
package com.selrodor.app;

public class GameSelectListener implements android.view.View.OnClickListener {
    public final GameActivity activity;
    public final int index;

    public GameSelectListener(GameActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void onClick(android.view.View v) {
        activity.startGame(index);
    }
}
