/*
 * Reports a failed hot-list load: if the request is still the current one on tab 0, the list is
 * replaced by one error row and loading ends.
 */
package com.selrodor.app;

import unnamed.MediaItem;

public class HotListErrorTask implements Runnable {
	public final RandomJsonLoadTask request;
	public final Throwable error;
	public HotListErrorTask(RandomJsonLoadTask request, Throwable error) {
		this.request = request;
		this.error = error;
	}
	@Override
	public void run() {
		MainActivity mainActivity = request.activity;
		// Ignore results from another tab or from an outdated load.
		if (mainActivity.currentTab != 0 || mainActivity.loadRequestId != request.index) return;
		// Clearing first leaves the error message as the only row.
		mainActivity.items.clear();
		request.activity.items.add(new MediaItem("", "热门加载失败：" + error.getMessage(), "", null));
		request.activity.refreshList();
		request.activity.finishLoading();
	}
}
