/*
 * Button handler that opens the comment panel.
 */
package com.selrodor.app;

import android.view.View;

public class CommentClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public CommentClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openCommentPanel();
    }
}
