/*
 * Posted by LiveFetchTask after a room page loaded: shows the rooms in LiveActivity, appending or,
 * for a reset, replacing the list.
 */
package com.selrodor.app;

import org.json.JSONArray;

public class DataDispatchTask implements Runnable {
    public final LiveFetchTask task;
    public final JSONArray rooms;

    public DataDispatchTask(LiveFetchTask task, JSONArray rooms) {
        this.task = task;
        this.rooms = rooms;
    }

    @Override
    public void run() {
        task.liveActivity.showRooms(rooms, task.flag);
    }
}
