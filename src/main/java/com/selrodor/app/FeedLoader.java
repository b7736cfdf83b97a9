/*
 * One half of a per-uploader round of the follow feed, run on a "bxq-up" thread. Kind 0 reads a
 * page of the uploader's videos by page number; kind 1 reads the uploader's space dynamics from
 * the cursor. The batch is handed to owner.onFetchResult on the owner's handler, unless a newer
 * round (another filterId) has started meanwhile.
 */
package com.selrodor.app;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedLoader implements Runnable {
    public final UpFeedView owner;
    public final int kind;
    public final String mid;
    public final int page;
    public final String cursor;
    public final int id;
    public final int tab;
    public final boolean reset;

    public FeedLoader(UpFeedView owner, int kind, String mid, int page, String cursor, int id, int tab, boolean reset) {
        this.owner = owner;
        this.kind = kind;
        this.mid = mid;
        this.page = page;
        this.cursor = cursor;
        this.id = id;
        this.tab = tab;
        this.reset = reset;
    }

    @Override
    public void run() {
        final ArrayList batch = new ArrayList();
        String error = null;
        String newCursor = "";
        boolean more = false;
        try {
            if (kind == 1) {
                JSONObject data = WebApiClient.getSpaceDynamic(mid, cursor == null ? "" : cursor);
                newCursor = data.optString("offset", "");
                more = data.optBoolean("has_more", false);
                JSONArray arr = data.optJSONArray("items");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        DynamicItem item = UpFeedView.parseDynamic(arr.optJSONObject(i));
                        if (item != null) batch.add(item);
                    }
                }
            } else {
                JSONArray arr = WebApiClient.getSpaceVideos(mid, page);
                // A page number has no has_more flag; an empty page ends the paging.
                more = arr != null && arr.length() > 0;
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        DynamicItem item = UpFeedView.parseVideoItem(arr.optJSONObject(i), mid);
                        if (item != null) batch.add(item);
                    }
                }
            }
        } catch (Throwable t) {
            error = t.getMessage() == null ? t.getClass().getSimpleName() : t.getMessage();
        }
        final String fError = error;
        final String fCursor = newCursor;
        final boolean fMore = more;
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                // 过滤已切换或重新开始时丢弃结果
                if (id != owner.filterId) return;
                try {
                    owner.onFetchResult(mid, kind, batch, fError, fCursor, fMore, reset, page);
                } catch (Throwable t) {
                    UpFeedView.logError("up", t);
                }
            }
        });
    }
}
