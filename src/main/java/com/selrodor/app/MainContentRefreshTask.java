/*
 * Runnable that simply calls refreshContent on the held MainActivity when run.
 */
package com.selrodor.app;

public class MainContentRefreshTask implements Runnable {
	public final MainActivity activity;

	@Override
	public void run() {
		this.activity.refreshContent();
	}

	public MainContentRefreshTask(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}
}
