/*
 * Loads items for the list rows that are on screen once scrolling stops.
 */
package com.selrodor.app;

import android.widget.AbsListView;

public class PlayScrollListener implements AbsListView.OnScrollListener {
	public final PlayActivity activity;
	public PlayScrollListener(PlayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {}
	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		// State 0 is the idle state, so a fling triggers one load at rest, for the rows counted
		// from the first visible position.
		if (state == 0) activity.loadVisibleItems(view.getFirstVisiblePosition(), view.getChildCount());
	}
}
