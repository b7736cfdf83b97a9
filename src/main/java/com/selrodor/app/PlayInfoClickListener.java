/*
 * On click, calls PlayActivity.onFavoriteClick; the listener adds no logic of its own.
 */
package com.selrodor.app;

import android.view.View;

public class PlayInfoClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayInfoClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onFavoriteClick();
    }
}
