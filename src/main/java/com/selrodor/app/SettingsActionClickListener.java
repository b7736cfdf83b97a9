/*
 * Opens the check-interval dialog in SettingsActivity whenever the attached view is clicked.
 */
package com.selrodor.app;

import android.view.View;

public class SettingsActionClickListener implements View.OnClickListener {
	public final SettingsActivity activity;
	public SettingsActionClickListener(SettingsActivity a) { activity = a; }
	public void onClick(View v) { activity.showCheckIntervalDialog(); }
}
