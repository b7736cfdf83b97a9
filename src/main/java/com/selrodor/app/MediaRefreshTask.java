/*
 * When run, saves the panel's current followIds through WebApiClient away from the UI thread.
 */
package com.selrodor.app;

/** 后台保存关注列表 */
public class MediaRefreshTask implements Runnable {
	public final QrCodePanel holder;
	public MediaRefreshTask(QrCodePanel h) { this.holder = h; }
	public void run() {
		WebApiClient.saveFollowIds(holder.followIds);
	}
}
