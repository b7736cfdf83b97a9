/*
 * Loads the home page's section list on a worker thread: the first page of popular videos, at most
 * pageSize of them, as MediaItems. The result goes to SectionLoadedTask, a failure to
 * SectionLoadFailedTask; both act only while the home page still waits for this page size.
 */
package com.selrodor.app;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MediaItem;

public class FetchJsonTask implements Runnable {
    public final MainActivity activity;
    public final int pageSize;

    public FetchJsonTask(MainActivity activity, int pageSize) {
        this.activity = activity;
        this.pageSize = pageSize;
    }

    @Override
    public void run() {
        try {
            JSONArray arr = WebApiClient.getPopular(1);
            ArrayList<MediaItem> list = new ArrayList<MediaItem>();
            for (int i = 0; arr != null && i < arr.length() && list.size() < pageSize; i++) {
                JSONObject v = arr.optJSONObject(i);
                if (v != null && !v.optString("bvid", "").isEmpty()) list.add(MainActivity.toMediaItem(v));
            }
            activity.mainHandler.post(new SectionLoadedTask(this, list));
        } catch (Throwable t) {
            activity.mainHandler.post(new SectionLoadFailedTask(this, t));
        }
    }
}
