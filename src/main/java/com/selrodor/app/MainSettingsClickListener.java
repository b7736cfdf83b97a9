/*
 * Opens the settings screen from the main activity.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

public class MainSettingsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, SettingsActivity.class));
    }
}
