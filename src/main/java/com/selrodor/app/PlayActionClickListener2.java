/*
 * On click, calls PlayActivity.showShareDialog; the listener adds no logic of its own.
 */
package com.selrodor.app;

import android.view.View;

public class PlayActionClickListener2 implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayActionClickListener2(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showShareDialog();
    }
}
