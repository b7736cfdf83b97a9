/*
 * Click handler that opens the DPI dialog of the owning SettingsActivity whenever its view is
 * tapped.
 */
package com.selrodor.app;

import android.view.View;

public class SettingsDpiClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsDpiClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showDpiDialog();
    }
}
