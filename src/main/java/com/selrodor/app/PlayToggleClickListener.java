/*
 * On click, calls PlayActivity.handleBackAction; the listener adds no logic of its own.
 */
package com.selrodor.app;

import android.view.View;

public class PlayToggleClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayToggleClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBackAction();
    }
}
