/*
 * Loads live rooms for one category and page index, then hands the result back by posting to the
 * activity's main handler. Non-empty results are cached in LiveActivity.roomCache under cacheKey.
 * On any throwable, the cached array for that key, possibly null, is posted together with the
 * error. Both paths report a success flag and the elapsed milliseconds to
 * ConfigProvider.recordLoadResult.
 */
package com.selrodor.app;

import org.json.JSONArray;

import unnamed.ConfigProvider;

public class LiveFetchTask implements Runnable {
    public final LiveActivity liveActivity;

    public final CategoryItem request;

    public final int index;

    public final String cacheKey;

    public final boolean flag;

    public LiveFetchTask(LiveActivity liveActivity, CategoryItem request, int id, String cacheKey, boolean flag) {
        this.liveActivity = liveActivity;
        this.request = request;
        this.index = id;
        this.cacheKey = cacheKey;
        this.flag = flag;
    }

    @Override
    public void run() {
        long t0 = System.currentTimeMillis();
        JSONArray rooms = null;
        try {
            int area = request.areaId;
            int parent = request.parentAreaId;
            rooms = WebApiClient.getLiveRooms(parent,area, index);
            ConfigProvider.recordLoadResult(rooms != null && rooms.length() > 0, System.currentTimeMillis() - t0);
            // An empty or null reply is still posted to the UI, but it never overwrites what is
            // already cached for this key.
            if (rooms != null && rooms.length() > 0) LiveActivity.roomCache.put(cacheKey, rooms);
            final JSONArray r=rooms;
            liveActivity.mainHandler.post(new DataDispatchTask(this, r));
        } catch (Throwable t) {
            // Fall back to the last successfully loaded rooms for this key
            JSONArray cached = (JSONArray) LiveActivity.roomCache.get(cacheKey);
            ConfigProvider.recordLoadResult(false, System.currentTimeMillis() - t0);
            final JSONArray fallback = cached;
            final Throwable err = t;
            liveActivity.mainHandler.post(new SearchFailRunnable(this, fallback, err));
        }
    }
}
