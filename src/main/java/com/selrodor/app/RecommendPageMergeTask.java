/*
 * Main-thread merge of a new page of recommendations into the play activity's list. It drops items
 * whose id is already present, keeps the existing order, and redraws only if the list grew.
 */
package com.selrodor.app;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import unnamed.MediaItem;

public class RecommendPageMergeTask implements Runnable {
    public final PlayRecommendTask holder;

    public final ArrayList items;

    public RecommendPageMergeTask(PlayRecommendTask holder, ArrayList items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public void run() {
        // loadingMore is reset before the early returns so that a finished, destroyed or empty
        // load still allows the next one.
        holder.activity.loadingMore = false;
        if (holder.activity.isFinishing() || holder.activity.isDestroyed()) return;
        if (items.isEmpty()) return;
        // The LinkedHashMap keeps insertion order and one entry per id: existing items keep their
        // place and new ones are appended, so [a,b] plus [b,c] gives [a,b,c].
        LinkedHashMap map = new LinkedHashMap();
        for (MediaItem m : (ArrayList<MediaItem>) holder.activity.recommendList) map.put(m.id, m);
        int before = holder.activity.recommendList.size();
        for (MediaItem m : (ArrayList<MediaItem>) items) {
            if (!map.containsKey(m.id)) map.put(m.id, m);
        }
        // A new list replaces the field; the old list is not changed in place.
        holder.activity.recommendList = new ArrayList(map.values());
        if (holder.activity.recommendList.size() > before) {
            holder.activity.showRecommendList();
        }
    }
}
