/*
 * Click listener that toggles the follow state through the activity on each click.
 */
package com.selrodor.app;

public class PlayPrimaryClick implements android.view.View.OnClickListener {
    public final PlayActivity activity;
    public PlayPrimaryClick(PlayActivity a){ activity=a; }
    @Override public void onClick(android.view.View v) { activity.toggleFollow(); }
}
