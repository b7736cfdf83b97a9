/*
 * On click, calls PlayActivity.openUpProfile; the listener adds no logic of its own.
 */
package com.selrodor.app;

import android.view.View;

public class PlayRetryClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayRetryClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openUpProfile();
    }
}
