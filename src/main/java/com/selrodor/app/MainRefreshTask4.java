/*
 * Runnable that simply calls refreshContent on the held MainActivity when run.
 */
package com.selrodor.app;

public class MainRefreshTask4 implements Runnable {
	public final MainActivity activity;

	@Override
	public void run() {
		this.activity.refreshContent();
	}

	public MainRefreshTask4(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}
}
