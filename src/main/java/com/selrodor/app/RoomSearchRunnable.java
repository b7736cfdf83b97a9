/*
 * Carries a keyword, position and room list from SearchActivity. When run, it wraps itself in a
 * SuggestFetchTask and submits that to the shared SearchActivity.executor, so the fetch runs there
 * rather than on the calling thread.
 */
package com.selrodor.app;

import java.util.ArrayList;

public class RoomSearchRunnable implements Runnable {
    public final SearchActivity activity;
    public final String keyword;
    public final int position;
    public final ArrayList rooms;

    public RoomSearchRunnable(SearchActivity activity, String keyword, int position, ArrayList rooms) {
        this.activity = activity;
        this.keyword = keyword;
        this.position = position;
        this.rooms = rooms;
    }

    @Override
    public void run() {
        SearchActivity.executor.execute(new SuggestFetchTask(this));
    }
}
