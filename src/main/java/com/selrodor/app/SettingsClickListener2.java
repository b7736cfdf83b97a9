/*
 * Click handler that opens the DPI dialog of the owning SettingsActivity whenever its view is
 * tapped.
 */
package com.selrodor.app;

import android.view.View;

public class SettingsClickListener2 implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsClickListener2(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showDpiDialog();
    }
}
