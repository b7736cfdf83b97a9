/*
 * Click handler that forwards every click to the play screen's toggleDanmaku.
 */
package com.selrodor.app;

import android.view.View;

public class PlayDanmakuToggleClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayDanmakuToggleClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.toggleDanmaku();
    }
}
