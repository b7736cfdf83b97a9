/*
 * Loads the hot list for the home page off the main thread: one page of popular videos, picked at
 * random among the first five so a reload shows other entries (page 1 when the picked page is
 * empty, as it is when fewer videos are popular). Entries with a bvid become list
 * items. On the main thread the list replaces the shown one if the request is still the current
 * one on tab 0; a failure goes to HotListErrorTask.
 */
package com.selrodor.app;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MediaItem;

public class RandomJsonLoadTask implements Runnable {
    public final MainActivity activity;
    /** The request id; compared with MainActivity.loadRequestId when the result arrives. */
    public final int index;

    public RandomJsonLoadTask(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        final ArrayList<MediaItem> list = new ArrayList<>();
        try {
            int pn = 1 + new Random().nextInt(5);
            JSONArray arr = WebApiClient.getPopular(pn);
            if (pn > 1 && (arr == null || arr.length() == 0)) arr = WebApiClient.getPopular(1);
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject v = arr.optJSONObject(i);
                    if (v != null && !v.optString("bvid", "").isEmpty()) list.add(MainActivity.toMediaItem(v));
                }
            }
        } catch (Throwable t) {
            activity.mainHandler.post(new HotListErrorTask(this, t));
            return;
        }
        activity.mainHandler.post(() -> {
            // Ignore results from another tab or from an outdated load.
            if (activity.currentTab != 0 || activity.loadRequestId != index) return;
            activity.items.clear();
            activity.items.addAll(list);
            activity.refreshList();
            activity.finishLoading();
        });
    }
}
