/*
 * On click, calls PlayActivity.toggleLike; the listener adds no logic of its own.
 */
package com.selrodor.app;

import android.view.View;

public class PlayLikeClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayLikeClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleLike();
    }
}
