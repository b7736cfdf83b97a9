/*
 * Fetches one page of recommendations off the main thread and turns each entry with a non-empty
 * bvid into VideoData. It then posts the list and any error message to the main handler as a
 * LoadMoreResultTask.
 */
package com.selrodor.app;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowListLoader implements Runnable {
    public final MainActivity activity;
    public final int page;

    public FollowListLoader(MainActivity mainActivity, int page) {
        this.activity = mainActivity;
        this.page = page;
    }

    @Override
    public void run() {
        final ArrayList<unnamed.MediaItem> items = new ArrayList<>();
        // A one-element array carries the message to the result task. It stays null on success;
        // after a failure, items still holds whatever was parsed before it.
        final String[] error = {null};
        try {
            JSONArray list = WebApiClient.getMoreRecommendations(page);
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    if (item == null || item.optString("bvid", "").isEmpty()) continue;
                    items.add(MainActivity.toVideoData(item));
                }
            }
        } catch (Throwable t) {
            error[0] = t.getMessage();
        }
        activity.mainHandler.post(new LoadMoreResultTask(this, items, error));
    }
}
