/*
 * Click listener that opens the activity's share dialog on any click of its view.
 */
package com.selrodor.app;

public class PlayActionClick implements android.view.View.OnClickListener {
    public final PlayActivity activity;
    public PlayActionClick(PlayActivity a){ activity=a; }
    @Override public void onClick(android.view.View v) { activity.showShareDialog(); }
}
