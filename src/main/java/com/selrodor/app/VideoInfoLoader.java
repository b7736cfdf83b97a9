/*
 * Runs one search on a worker thread: stores the query in the search history, fetches the first
 * page of matching videos and turns each into a MediaItem (title without highlight tags, uploader
 * and play count as the second line). The main thread then replaces the results, updates the tip
 * line and redraws the history chips.
 */
package com.selrodor.app;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.KeyboardUtil;
import unnamed.MediaItem;

public class VideoInfoLoader implements Runnable {
    public final SearchActivity activity;
    public final String query;

    public VideoInfoLoader(SearchActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        try {
            KeyboardUtil.addHistory(activity, query);
        } catch (Throwable ignored) {
        }
        final ArrayList<MediaItem> found = new ArrayList<MediaItem>();
        String error = null;
        try {
            JSONArray arr = WebApiClient.searchVideos(query, 1);
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject v = arr.optJSONObject(i);
                if (v == null) continue;
                String bvid = v.optString("bvid", "");
                if (bvid.isEmpty()) continue;
                StringBuilder desc = new StringBuilder(v.optString("author", ""));
                long play = v.optLong("play", 0L);
                if (play > 0L) {
                    if (desc.length() > 0) desc.append("  ·  ");
                    desc.append(MediaItem.formatCount(play)).append("播放");
                }
                found.add(new MediaItem(bvid, WebApiClient.stripHighlight(v.optString("title", "")),
                        desc.toString(), v.optString("pic", "")));
            }
        } catch (Throwable t) {
            error = t.getMessage() == null ? t.getClass().getSimpleName() : t.getMessage();
        }
        final String fError = error;
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) return;
                activity.results.clear();
                activity.results.addAll(found);
                activity.resultAdapter.notifyDataSetChanged();
                if (fError != null) activity.tipView.setText("搜索失败：" + fError);
                else if (found.isEmpty()) activity.tipView.setText("没有找到「" + query + "」相关的视频");
                else activity.tipView.setText("「" + query + "」共 " + found.size() + " 条结果，点击直接播放");
                activity.renderHistory();
            }
        });
    }
}
