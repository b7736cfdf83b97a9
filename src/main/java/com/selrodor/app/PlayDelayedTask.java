/*
 * Delayed runnable that loads the playlist only if the PlayActivity is neither finishing nor
 * marked destroyed when it fires.
 */
package com.selrodor.app;

public class PlayDelayedTask implements Runnable {
	@Override
	public void run() {
		if (activity.isFinishing() || activity.destroyed) {
			return;
		}
		activity.loadPlaylist();
	}

	public PlayDelayedTask(PlayActivity paramPlayActivity) {
		this.activity = paramPlayActivity;
	}

	public final PlayActivity activity;
}
