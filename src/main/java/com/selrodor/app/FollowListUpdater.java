/*
 * Runs after a recommendation fetch returns. If the page state is still 1, it shows the
 * follow-list error with the items and the message, shown as 空 when null. In every case it ends
 * the loading state.
 */
package com.selrodor.app;

import java.util.ArrayList;

public class FollowListUpdater implements Runnable {
    public final FetchRecommendTask owner;
    public final ArrayList list;
    public final String[] messages;

    public FollowListUpdater(FetchRecommendTask task, ArrayList<unnamed.MediaItem> items, String[] strs) {
        this.owner = task;
        this.list = items;
        this.messages = strs;
    }

    @Override
    public void run() {
        // 页面已切走时只结束加载状态
        if (owner.activity.pageState != 1) {
            owner.activity.finishLoading();
            return;
        }
        owner.activity.showFollowError(this.list, "关注列表为空（" + (messages[0] == null ? "空" : messages[0]) + "）");
        owner.activity.finishLoading();
    }
}
