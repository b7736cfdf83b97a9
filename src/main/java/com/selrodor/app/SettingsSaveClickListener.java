/*
 * On click, calls SettingsActivity.showCrashLog; the listener adds no logic of its own.
 */
package com.selrodor.app;

import android.view.View;

public class SettingsSaveClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsSaveClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCrashLog();
    }
}
