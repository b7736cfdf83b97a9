/*
 * When run, refreshes the activity's play state, skipping it if the activity is already finishing.
 */
package com.selrodor.app;

/** 页面未结束时刷新播放状态 */
public class PlayDeferredTask implements Runnable {
	public final PlayActivity activity;
	public PlayDeferredTask(PlayActivity a) { this.activity = a; }
	public void run() {
		if (activity.isFinishing()) return;
		activity.refreshPlayState();
	}
}
