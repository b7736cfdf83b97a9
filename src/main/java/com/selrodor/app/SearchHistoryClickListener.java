/*
 * Click listener for a search history entry: it puts the entry's text into the search box, then
 * submits.
 */
package com.selrodor.app;

import android.view.View;

/** 点击历史词：把关键词填入输入框并发起搜索。 */
public class SearchHistoryClickListener implements View.OnClickListener {
    public final SearchActivity activity;
    public final String text;
    public SearchHistoryClickListener(SearchActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }
    @Override public void onClick(View v) {
        // The text is set before submitting, so the box already holds the keyword when the search
        // starts.
        activity.searchInput.setText(text);
        activity.submitSearch();
    }
}
