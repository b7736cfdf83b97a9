/*
 * On click, calls PlayActivity.showShareDialog; the listener adds no logic of its own.
 */
package com.selrodor.app;

import android.view.View;

public class PlayShareClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayShareClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showShareDialog();
    }
}
