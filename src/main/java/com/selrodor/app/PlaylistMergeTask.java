/*
 * Runs on the main thread after PlayRelatedLoadTask has fetched related videos. It appends new
 * items to the activity's recommendList without duplicates, finds the list position of the task's
 * bvid, and refreshes the playlist. It first clears loadingMore, then stops early if the activity
 * is closing or the fetch returned nothing.
 */
package com.selrodor.app;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.MediaItem;

/** 拉取播放页相关推荐完成后的合并任务：去重拼接、定位当前稿件并刷新播放列表。 */
public class PlaylistMergeTask implements Runnable {
    public final PlayRelatedLoadTask task;
    public final ArrayList<MediaItem> relList;

    public PlaylistMergeTask(PlayRelatedLoadTask task, ArrayList<MediaItem> relList) {
        this.task = task;
        this.relList = relList;
    }

    @Override
    public void run() {
        PlayActivity activity = this.task.activity;
        // This is cleared before either early return, so the flag never stays set after this task
        // runs.
        activity.loadingMore = false;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.lastTapTime = System.currentTimeMillis();
        if (relList.isEmpty()) {
            return;
        }
        // Keyed by id in insertion order, so existing items keep their place and related items
        // already present are skipped. For example, [A,B] plus [B,C] gives [A,B,C].
        LinkedHashMap<String, MediaItem> merged = new LinkedHashMap<String, MediaItem>();
        for (MediaItem m : task.activity.recommendList) {
            merged.put(m.id, m);
        }
        for (MediaItem m : relList) {
            if (!merged.containsKey(m.id)) {
                merged.put(m.id, m);
            }
        }
        task.activity.recommendList = new ArrayList<MediaItem>(merged.values());
        task.activity.pendingPart = -1;
        for (int i = 0; i < task.activity.recommendList.size(); i++) {
            if (task.activity.recommendList.get(i).id.equals(task.bvid)) {
                task.activity.pendingPart = i;
                break;
            }
        }
        // If the bvid is not in the merged list, the first item is used instead. The list cannot
        // be empty here, because relList was non-empty.
        if (activity.pendingPart < 0 && !task.activity.recommendList.isEmpty()) {
            task.activity.pendingPart = 0;
        }
        task.activity.refreshPlaylist();
    }
}
