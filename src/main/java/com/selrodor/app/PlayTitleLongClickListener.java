/*
 * Long-press listener that opens PlayActivity's more dialog and consumes the press by returning
 * true.
 */
package com.selrodor.app;

import android.view.View;

public class PlayTitleLongClickListener implements View.OnLongClickListener {
    public final PlayActivity activity;
    public PlayTitleLongClickListener(PlayActivity activity) { this.activity = activity; }
    @Override public boolean onLongClick(View v) { activity.showMoreDialog(); return true; }
}
