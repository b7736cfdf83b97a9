/*
 * Click listener that makes the player leave portrait fill mode through the activity.
 */
package com.selrodor.app;

public class PlayToggleClick implements android.view.View.OnClickListener {
    public final PlayActivity activity;
    public PlayToggleClick(PlayActivity a){ activity=a; }
    @Override public void onClick(android.view.View v) { activity.exitPortraitFill(); }
}
