/*
 * On click, scales the tapped view up to 1.14 and submits the search on SearchActivity.
 */
package com.selrodor.app;

import android.view.View;

import unnamed.AnimationUtils;

public class SearchButtonClickListener implements View.OnClickListener {
	public final SearchActivity activity;
	public SearchButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		AnimationUtils.scaleTo(v, 1.14f);
		activity.submitSearch();
	}
}
