/*
 * Runs on the search screen's suggestion executor: asks the server for suggestions to the typed
 * keyword and appends those not already among the local ones. The merged list is shown on the
 * main thread only if no newer typing (another searchSeq) has happened meanwhile. A failed lookup
 * leaves the local suggestions on screen.
 */
package com.selrodor.app;

import java.util.ArrayList;
import java.util.List;

public class SuggestFetchTask implements Runnable {
    public final RoomSearchRunnable request;

    public SuggestFetchTask(RoomSearchRunnable request) {
        this.request = request;
    }

    @Override
    public void run() {
        final SearchActivity activity = request.activity;
        if (request.position != activity.searchSeq) return;
        List<String> remote;
        try {
            remote = WebApiClient.getSearchSuggestions(request.keyword);
        } catch (Throwable t) {
            return;
        }
        final ArrayList merged = new ArrayList();
        if (request.rooms != null) merged.addAll(request.rooms);
        if (remote != null) {
            for (String s : remote) {
                if (s != null && !s.isEmpty() && !merged.contains(s)) merged.add(s);
            }
        }
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.position != activity.searchSeq || activity.isFinishing()) return;
                activity.showSuggestions(merged, request.keyword);
            }
        });
    }
}
