/*
 * Forwards every click, whatever view it comes from, to PlayActivity.showShareDialog.
 */
package com.selrodor.app;

import android.view.View;

public class PlayControlClickListener2 implements View.OnClickListener {
    public final com.selrodor.app.PlayActivity activity;

    @Override
    public void onClick(View view) {
        this.activity.showShareDialog();
    }

    public PlayControlClickListener2(com.selrodor.app.PlayActivity playActivity) {
        this.activity = playActivity;
    }
}
