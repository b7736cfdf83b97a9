/*
 * Click listener that forwards every click on its view to the activity's favorite handler.
 */
package com.selrodor.app;

public class PlayViewClick implements android.view.View.OnClickListener {
    public final PlayActivity activity;
    public PlayViewClick(PlayActivity a){ activity=a; }
    @Override public void onClick(android.view.View v) { activity.onFavoriteClick(); }
}
