/*
 * Click listener that calls PlayActivity.toggleDanmaku on every click, whichever view was clicked.
 */
package com.selrodor.app;

import android.view.View;

/** 播放页按钮点击回调，实际执行委托给 PlayActivity.toggleDanmaku。 */
public class PlayActivityClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayActivityClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleDanmaku();
    }
}
