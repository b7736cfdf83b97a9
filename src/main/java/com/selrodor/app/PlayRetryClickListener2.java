/*
 * Click handler that forwards every click to the play screen's toggleDanmaku.
 */
package com.selrodor.app;

import android.view.View;

public class PlayRetryClickListener2 implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayRetryClickListener2(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.toggleDanmaku();
    }
}
