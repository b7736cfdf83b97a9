/*
 * Fetches one page of the follow feed on a worker thread and hands the result to
 * FeedPageResultRunnable on the page's handler. The tab and requestId are stored so
 * FeedPageResultRunnable can drop the result if the page has moved on. The handler post runs on
 * every path, including failures.
 */
package com.selrodor.app;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageFetchThread implements Runnable {
    public final UpFeedView page;
    public final int tab;
    public final boolean refresh;
    public final int requestId;

    public PageFetchThread(UpFeedView page, int tab, boolean refresh, int requestId) {
        this.page = page;
        this.tab = tab;
        this.refresh = refresh;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        int i;
        final ArrayList items = new ArrayList();
        final String[] errors = new String[1];
        final String[] offsets = new String[1];
        final boolean[] hasMore = new boolean[1];
        // Defaults are set before the call, so a failed fetch delivers no error-free data: an
        // empty offset and no more pages.
        errors[0] = null;
        offsets[0] = "";
        hasMore[0] = false;
        try {
            // 刷新时从头加载，否则从上次的 offset 继续
            JSONObject data = WebApiClient.getFollowFeed(this.tab, this.refresh ? "" : this.page.offset);
            // A missing offset or has_more falls back to an empty string and false.
            offsets[0] = data.optString("offset", "");
            hasMore[0] = data.optBoolean("has_more", false);
            JSONArray items2 = data.optJSONArray("items");
            if (items2 != null) {
                for (i = 0; i < items2.length(); i++) {
                    // Entries that parseDynamic turns into null are skipped rather than added.
                    DynamicItem v = UpFeedView.parseDynamic(items2.optJSONObject(i));
                    if (v != null) {
                        items.add(v);
                    }
                }
            }
        } catch (Throwable e) {
            Throwable t = e;
            // Exceptions without a message fall back to the class name, so errors[0] is never null
            // once the fetch fails.
            errors[0] = t.getMessage() == null ? t.getClass().getSimpleName() : t.getMessage();
        }
        this.page.handler.post(new FeedPageResultRunnable(this, items, errors, offsets, hasMore));
    }
}
