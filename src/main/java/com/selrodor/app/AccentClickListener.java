/*
 * Opens the accent settings screen.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

public class AccentClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public AccentClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, AccentActivity.class));
    }
}
