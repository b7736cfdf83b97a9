/*
 * Queues stream prefetches for entries of the activity's danmakuList near the current position, at
 * the video height that SettingsStore derives from the user's quality setting. It runs after a
 * delay, so it first gives up if the activity is finishing or already destroyed.
 */
package com.selrodor.app;

import unnamed.MediaItem;

/**
 * Prefetches the items from startIndex up to startIndex + windowSize + 2,
 * skipping the video that is currently playing.
 */
public class PlayPrefetchTask implements Runnable {
    public final PlayPrefetchScheduler task;

    public PlayPrefetchTask(PlayPrefetchScheduler task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.isFinishing() || task.activity.destroyed) {
            return;
        }
        int quality = SettingsStore.qualityIndexToHeight(SettingsStore.getEffectiveQuality(task.activity));
        int start = Math.max(0, task.startIndex);
        // The window is clamped to the list: with startIndex 5, windowSize 3 and 20 entries, end
        // is min(20, 10), so indices 5 through 9 are visited; a negative start is raised to 0.
        int end = Math.min(task.activity.danmakuList.size(), task.startIndex + task.windowSize + 2);
        for (int i = start; i < end; i++) {
            MediaItem item = (MediaItem) task.activity.danmakuList.get(i);
            // Only entries with a non-empty id that starts with "BV" and a positive playCount are
            // passed on.
            if (item == null || item.isIdEmpty() || item.playCount <= 0
                    || item.id == null || !item.id.startsWith("BV")
                    || item.id.equals(task.activity.bvid)) {
                continue;
            }
            WebApiClient.schedulePrefetch(item.id, item.playCount, 0, false, quality);
        }
    }
}
