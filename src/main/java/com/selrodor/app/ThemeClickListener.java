/*
 * Click handler on the settings screen that starts `ThemeActivity` with an explicit intent; the
 * settings activity is not finished.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

public class ThemeClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public ThemeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ThemeActivity.class));
    }
}
