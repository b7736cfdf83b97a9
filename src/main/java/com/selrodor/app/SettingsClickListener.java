package com.selrodor.app;

import android.view.View;

/**
 * Click handler that opens the settings activity's layout dialog whenever the bound view is
 * tapped.
 */
public class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showLayoutDialog();
    }
}
