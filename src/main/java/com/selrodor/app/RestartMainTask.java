/*
 * Restarts the main screen. It launches MainActivity with CLEAR_TASK and NEW_TASK, which clears
 * the current task, then finishes the owner's activity.
 */
package com.selrodor.app;

import android.content.Intent;

public class RestartMainTask implements Runnable {
	public final SettingsRestartTask owner;

	@Override
	public void run() {
		// Any failure to start or finish is swallowed.
		try {
			Intent restartIntent = new Intent(owner.activity,
					MainActivity.class);
			restartIntent
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_NEW_TASK);
			owner.activity.startActivity(restartIntent);
			owner.activity.finish();
		} catch (Throwable t) {
		}
	}

	public RestartMainTask(SettingsRestartTask paramSettingsRestartTask) {
		this.owner = paramSettingsRestartTask;
	}
}
