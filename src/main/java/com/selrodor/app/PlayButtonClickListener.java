/*
 * Click listener whose only effect is to ask PlayActivity to show its quality dialog.
 */
package com.selrodor.app;

import android.view.View;

public class PlayButtonClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayButtonClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showQualityDialog();
    }
}
