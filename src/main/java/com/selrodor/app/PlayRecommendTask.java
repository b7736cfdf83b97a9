/*
 * Related videos for the path are fetched first; popular videos are added only if fewer than six
 * came back. The merged list is posted to the main thread. Fetch failures are swallowed, so the
 * posted list may be short or empty.
 */
package com.selrodor.app;

import java.util.ArrayList;

import org.json.JSONArray;

/** 先拉关联，不足再补热门，合并后上主线程渲染 */
public class PlayRecommendTask implements Runnable {
	public final PlayActivity activity;
	public final String path;
	public PlayRecommendTask(PlayActivity a, String p) { this.activity = a; this.path = p; }
	public void run() {
		ArrayList merged = new ArrayList();
		// 先拉关联
		try {
			JSONArray arr = WebApiClient.getRelatedVideos(path);
			activity.parseVideoList(arr, merged);
		} catch (Throwable ignored) {}
		// 不足 6 条再补热门
		try {
			if (merged.size() < 6) {
				// The popular page cycles 1 to 5 with the current list size; for example, 12 items
				// gives 12 % 5 + 1 = page 3.
				int pn = activity.recommendList.size() % 5 + 1;
				JSONArray arr = WebApiClient.getPopular(pn);
				activity.parseVideoList(arr, merged);
			}
		} catch (Throwable ignored) {}
		activity.mainHandler.post(new RecommendPageMergeTask(this, merged));
	}
}
