/*
 * Click handler that opens the settings activity's clear-history dialog; it ignores the view, so
 * it can be attached to any view.
 */
package com.selrodor.app;

import android.view.View;

public class SettingsClearHistoryClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsClearHistoryClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showClearHistoryDialog();
    }
}
