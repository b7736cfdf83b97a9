/*
 * Fills video info from the fetched JSON on the main thread, dropping the result if the activity's
 * bvid no longer matches the requested id.
 */
package com.selrodor.app;

import org.json.JSONObject;

/** 主线程填充视频信息 */
public class PlayJsonApplyTask implements Runnable {
	public final MetaLoadTask owner;
	public final JSONObject json;
	public PlayJsonApplyTask(MetaLoadTask a, JSONObject b) { this.owner = a; this.json = b; }
	public void run() {
		if (!owner.videoId.equals(owner.activity.bvid)) return; // 已切换
		owner.activity.fillVideoInfo(json, -1, -1, -1);
	}
}
