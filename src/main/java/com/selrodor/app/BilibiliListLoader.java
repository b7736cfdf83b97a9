/*
 * Fetches a list off the UI thread. A query starting with "BV" first goes to getRelatedVideos, and
 * page 1 of getPopular is the fallback when that throws or returns nothing. The result is always
 * posted to mainHandler in an ArraySyncTask, and it is null if every fetch failed.
 */
package com.selrodor.app;

import org.json.JSONArray;

public class BilibiliListLoader implements Runnable {
    public final PlayActivity activity;
    public final String query;

    public BilibiliListLoader(PlayActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        JSONArray list = null;
        try {
            if (query.startsWith("BV")) {
                try {
                    list = WebApiClient.getRelatedVideos(query);
                } catch (Throwable ignored) {
                }
            }
            if (list == null || list.length() == 0) {
                list = WebApiClient.getPopular(1);
            }
        } catch (Throwable ignored) {
        }
        activity.mainHandler.post(new ArraySyncTask(this, list));
    }
}
