/*
 * Click listener for a settings button; each click opens SettingsActivity's clear cover dialog.
 */
package com.selrodor.app;

import android.view.View;

/** 设置页按钮点击，调用 SettingsActivity.showClearCoverDialog。 */
public class SettingsClearCoverClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public SettingsClearCoverClickListener(SettingsActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { activity.showClearCoverDialog(); }
}
