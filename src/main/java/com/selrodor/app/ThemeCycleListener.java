/*
 * Saves a theme mode from the dark switch's state and restarts the activity to apply it.
 */
package com.selrodor.app;

import android.view.View;

/** 开关打开存 2，关闭存 1，随即重建 */
public class ThemeCycleListener implements android.view.View.OnClickListener {
	public final ThemeActivity activity;
	public ThemeCycleListener(ThemeActivity a) { this.activity = a; }
	public void onClick(android.view.View v) {
		// Skips clicks while updating is set, so no mode is saved then.
		if (activity.updating) return;
		boolean on = activity.darkSwitch.isChecked();
		SettingsStore.setThemeMode(activity, on ? 2 : 1);
		activity.restartForTheme();
	}
}
