/*
 * Paging of the live room grid: when a scroll comes to rest with the last room in view, the next
 * page is loaded and appended.
 */
package com.selrodor.app;

import android.widget.AbsListView;

public class RoomGridScrollListener implements AbsListView.OnScrollListener {
    public final LiveActivity activity;

    public RoomGridScrollListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        int count = view.getCount();
        if (state == SCROLL_STATE_IDLE && count > 0 && view.getLastVisiblePosition() >= count - 1) {
            activity.loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }
}
