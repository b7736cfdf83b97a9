/*
 * Click handler that calls showAboutDialog on the SettingsActivity it holds.
 */
package com.selrodor.app;

import android.view.View;

public class SettingsActionListener implements View.OnClickListener {
    public final SettingsActivity com;
    public SettingsActionListener(SettingsActivity c) { this.com = c; }
    @Override
    public void onClick(View v) {
        com.showAboutDialog();
    }
}
