/*
 * Click handler that only calls showQualityDialog(false) on the live activity.
 */
package com.selrodor.app;

import android.view.View;

public class LiveCloseListener implements View.OnClickListener {
    public final LiveActivity activity;
    public LiveCloseListener(LiveActivity a) { this.activity = a; }
    public void onClick(View v) {
        activity.showQualityDialog(false);
    }
}
