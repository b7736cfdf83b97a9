/*
 * Click listener for a settings button; each click opens SettingsActivity's clear cover dialog.
 */
package com.selrodor.app;

import android.view.View;

/** 设置页按钮点击，调用 SettingsActivity.showClearCoverDialog。 */
public class SettingsClickListener5 implements View.OnClickListener {
    public final SettingsActivity activity;
    public SettingsClickListener5(SettingsActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { activity.showClearCoverDialog(); }
}
