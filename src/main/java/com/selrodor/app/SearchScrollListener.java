/*
 * Prefetches search-result covers beyond the visible rows, both while the list scrolls and when
 * scrolling settles.
 */
package com.selrodor.app;

import android.widget.AbsListView;

public class SearchScrollListener implements AbsListView.OnScrollListener {
    public final com.selrodor.app.SearchActivity activity;

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // The position just past the last visible row, counted in data rows with header rows
        // subtracted; for example, first position 3, one header and five visible rows give 7.
        this.activity.prefetchCovers((i - this.activity.resultList.getHeaderViewsCount()) + i2, 6);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // 0 is the idle scroll state; the visible count here comes from the list's attached child
        // views.
        if (i == 0) {
            SearchActivity searchActivity = this.activity;
            searchActivity.prefetchCovers((absListView.getFirstVisiblePosition() - this.activity.resultList.getHeaderViewsCount()) + absListView.getChildCount(), 6);
        }
    }

    public SearchScrollListener(com.selrodor.app.SearchActivity searchActivity) {
        this.activity = searchActivity;
    }
}
