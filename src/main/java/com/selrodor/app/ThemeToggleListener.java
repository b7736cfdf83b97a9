/*
 * Saves a theme mode from the manual switch and restarts the activity to apply it.
 */
package com.selrodor.app;

import android.view.View;

/** 开关关闭时存 0，打开时按当前主题存 1 或 2，随即重建 */
public class ThemeToggleListener implements android.view.View.OnClickListener {
	public final ThemeActivity activity;
	public ThemeToggleListener(ThemeActivity a) { this.activity = a; }
	public void onClick(android.view.View v) {
		// Skips clicks while activity.updating is set, so neither a save nor a restart happens
		// then.
		if (activity.updating) return;
		int mode;
		if (!activity.manualSwitch.isChecked()) {
			mode = 0;
		} else {
			mode = com.selrodor.app.MainActivity.lightTheme ? 1 : 2;
		}
		SettingsStore.setThemeMode(activity, mode);
		activity.restartForTheme();
	}
}
