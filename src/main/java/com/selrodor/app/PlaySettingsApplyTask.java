/*
 * Applies three fetched values to PlayActivity on the main thread, then refreshes the action
 * counts.
 */
package com.selrodor.app;

/** 主线程应用取回的状态数值（负数表示未取到） */
public class PlaySettingsApplyTask implements Runnable {
	public final StatsFetchTask owner;
	public final int[] values;
	public PlaySettingsApplyTask(StatsFetchTask s, int[] v) { this.owner = s; this.values = v; }
	public void run() {
		if (!owner.pl.videoId.equals(owner.pl.activity.bvid)) return; // 已切换
		// Results are also dropped once the activity is finishing or destroyed.
		if (owner.pl.activity.isFinishing() || owner.pl.activity.destroyed) return;
		// Each slot applies only when non-negative; for example, {1, -1, 30} sets autoPlay2 true,
		// keeps coinsGiven and sets endOffset to 30.
		if (values[0] >= 0) owner.pl.activity.autoPlay2 = values[0] == 1;
		if (values[1] >= 0) owner.pl.activity.coinsGiven = Math.max(0, values[1]);
		if (values[2] >= 0) owner.pl.activity.endOffset = Math.max(0, values[2]);
		owner.pl.activity.refreshActionCounts();
	}
}
