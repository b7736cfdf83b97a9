/*
 * Background loader for the player's playlist. It parses related videos for bvid, adds page 1 of
 * popular videos when fewer than 12 came back, and posts a PlaylistMergeTask with the combined
 * list.
 */
package com.selrodor.app;

import java.util.ArrayList;

import org.json.JSONArray;

import unnamed.MediaItem;

/** 拉取播放页的相关推荐，不足 12 条时补充热门视频，再交回主线程合并到播放列表。 */
public class PlayRelatedLoadTask implements Runnable {
    public final PlayActivity activity;
    public final String bvid;

    public PlayRelatedLoadTask(PlayActivity activity, String bvid) {
        this.activity = activity;
        this.bvid = bvid;
    }

    @Override public void run() {
        ArrayList<MediaItem> relList = new ArrayList<MediaItem>();
        try {
            JSONArray rel = WebApiClient.getRelatedVideos(bvid);
            activity.parseVideoList(rel, relList);
        } catch (Throwable ignored) {}
        // This runs even if the related call failed, so an empty list is filled from popular
        // videos; 5 related items also trigger the popular fetch.
        try {
            if (relList.size() < 12) {
                JSONArray hot = WebApiClient.getPopular(1);
                activity.parseVideoList(hot, relList);
            }
        } catch (Throwable ignored) {}
        // The list is posted in every case, and an empty list makes PlaylistMergeTask return
        // without merging.
        activity.mainHandler.post(new PlaylistMergeTask(this, relList));
    }
}
