/*
 * Starts SettingsActivity from the stored MainActivity whenever the attached view is clicked,
 * using it as the launch context.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

public class OpenSettingsClickListener implements View.OnClickListener {
	public final MainActivity activity;
	public OpenSettingsClickListener(MainActivity a) { activity = a; }
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SettingsActivity.class));
	}
}
