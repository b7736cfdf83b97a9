/*
 * Hands a loaded JSON array to the loader's activity, but only while the loader's query still
 * equals the activity's current `bvid`.
 */
package com.selrodor.app;

import org.json.JSONArray;

public class ArraySyncTask implements Runnable {
    public final BilibiliListLoader owner;
    public final JSONArray array;
    public ArraySyncTask(BilibiliListLoader owner, JSONArray array) {
        this.owner = owner;
        this.array = array;
    }

    @Override
    public void run() {
        // Results for a video that is no longer shown are dropped
        if (!owner.query.equals(owner.activity.bvid)) return;
        owner.activity.onListLoaded(array, owner.query);
    }
}
