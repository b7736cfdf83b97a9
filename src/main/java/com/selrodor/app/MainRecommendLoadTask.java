/*
 * Background loader for the home recommendations. It takes the next seed from SettingsStore and
 * requests 50 items. If needed, it falls back to a second call with a shifted seed. It converts
 * only items that have a bvid, then posts a MainRecommendShowTask with the list and any error.
 */
package com.selrodor.app;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MediaItem;

/** 拉取推荐视频，必要时换种子重试一次，转换后回主线程刷新。 */
public class MainRecommendLoadTask implements Runnable {
    public final MainActivity activity;
    public final ArrayList<MediaItem> excluded;
    public final boolean forceRefresh;
    public MainRecommendLoadTask(MainActivity activity, ArrayList<MediaItem> excluded, boolean forceRefresh) { this.activity = activity; this.excluded = excluded; this.forceRefresh = forceRefresh; }

    @Override public void run() {
        // err is a one-slot array so the message can be handed to the main-thread task; items
        // parsed before a failure remain in list.
        ArrayList<MediaItem> list = new ArrayList<MediaItem>(); String[] err = new String[]{null};
        try {
            int seed = SettingsStore.nextRecSeed(activity);
            JSONArray arr = WebApiClient.buildRecommendations(seed, 50);
            // 结果为空或 isAllExcluded 成立时换种子重拉
            if (arr == null || arr.length() == 0 || MainActivity.isAllExcluded(arr, excluded))
                arr = WebApiClient.getRecommendations(seed + 131);
            // The fallback call uses seed + 131, so seed 5 becomes 136. Entries that are not
            // objects, or that have an empty bvid, are skipped.
            if (arr != null) for (int i = 0; i < arr.length(); i++) {
                JSONObject v = arr.optJSONObject(i);
                if (v != null && !v.optString("bvid", "").isEmpty()) list.add(MainActivity.toMediaItem(v));
            }
        } catch (Throwable e) { err[0] = e.getMessage(); }
        activity.mainHandler.post(new MainRecommendShowTask(this, list, err));
    }
}
