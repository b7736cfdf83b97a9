/*
 * Click handler that opens the comment input on the play activity.
 */
package com.selrodor.app;

import android.view.View;

public class PlayCommentInputClickListener implements View.OnClickListener {
    public final PlayActivity activity;
    public PlayCommentInputClickListener(PlayActivity a) { activity = a; }
    public void onClick(View v) {
        activity.showCommentInput();
    }
}
