/*
 * Click handler that opens the settings activity's clear-history dialog; it ignores the view, so
 * it can be attached to any view.
 */
package com.selrodor.app;

import android.view.View;

public class SettingsClickListener6 implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsClickListener6(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showClearHistoryDialog();
    }
}
