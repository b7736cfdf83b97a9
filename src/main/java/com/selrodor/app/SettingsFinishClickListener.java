/*
 * Closes the settings screen when tapped.
 */
package com.selrodor.app;

import android.view.View;

public class SettingsFinishClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsFinishClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
