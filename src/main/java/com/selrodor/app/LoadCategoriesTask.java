/*
 * Runs off the UI thread to fetch the live areas and flatten them into one list of CategoryItem.
 * The list starts with a fixed entry, then holds up to six sub-areas per area, each tagged with
 * its parent area's id. Exactly one result is posted to the activity's mainHandler per run:
 * ListRefreshRunnable with the list, or FallbackRecommendTask with whatever Throwable was thrown.
 * The load timing is reported to ConfigProvider.
 */
package com.selrodor.app;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ConfigProvider;

/**
 * LiveActivity 加载直播分区的后台任务。成功时向 UI 线程投递分区列表，
 * 失败时投递异常。
 */
public class LoadCategoriesTask implements Runnable {
    public final LiveActivity activity;

    public LoadCategoriesTask(LiveActivity activity) {
        this.activity = activity;
    }

    public void run() {
        long startedAt = System.currentTimeMillis();
        try {
            JSONArray arr = WebApiClient.getLiveAreas();
            // Counts as a success only for a non-null, non-empty array; the elapsed time is
            // measured from the start of run.
            ConfigProvider.recordLoadResult(arr != null && arr.length() > 0,
                    System.currentTimeMillis() - startedAt);
            List<CategoryItem> mergedCategories = new ArrayList<CategoryItem>();
            // 固定"推荐"作第一项
            mergedCategories.add(new CategoryItem(0, 0, "推荐"));
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject area = arr.optJSONObject(i);
                    if (area == null) {
                        continue;
                    }
                    int areaId = area.optInt("id");
                    String areaName = area.optString("name");
                    JSONArray subs = area.optJSONArray("list");
                    int subCount = subs == null ? 0 : subs.length();
                    // Only the first six sub-areas of each area are kept; for example, an area
                    // with 10 subs adds 6 entries.
                    int limit = Math.min(subCount, 6);
                    for (int s = 0; s < limit; s++) {
                        JSONObject sub = subs.optJSONObject(s);
                        int subId = sub.optInt("id");
                        String subName = sub.optString("name");
                        // optString returns an empty string when the name is missing, so such a
                        // sub is labelled with its area's name.
                        if (subName.isEmpty()) {
                            subName = areaName;
                        }
                        mergedCategories.add(new CategoryItem(areaId, subId, subName));
                    }
                }
            }
            activity.mainHandler.post(new ListRefreshRunnable(this, mergedCategories));
        } catch (final Throwable error) {
            // Any Throwable from the fetch or the parsing, runtime exceptions included, goes to
            // FallbackRecommendTask.
            activity.mainHandler.post(new FallbackRecommendTask(this, error));
            ConfigProvider.recordLoadResult(false, System.currentTimeMillis() - startedAt);
        }
    }
}
