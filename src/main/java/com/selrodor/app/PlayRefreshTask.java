/*
 * Runnable that calls refreshPlayer on the held PlayActivity each time it runs.
 */
package com.selrodor.app;

public class PlayRefreshTask implements Runnable {
	public final PlayActivity activity;

	@Override
	public void run() {
		this.activity.refreshPlayer();
	}

	public PlayRefreshTask(PlayActivity paramPlayActivity) {
		this.activity = paramPlayActivity;
	}
}
