/*
 * Closes the settings screen when tapped.
 */
package com.selrodor.app;

import android.view.View;

public class FinishClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public FinishClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
