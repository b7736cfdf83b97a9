/*
 * Click handler for a search suggestion. It puts the keyword in the search box, moves the cursor
 * to the end and submits the search.
 */
package com.selrodor.app;

import android.view.View;

public class SearchSuggestionListener implements View.OnClickListener {
    public final SearchActivity activity;
    public final String keyword;

    public SearchSuggestionListener(SearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    public void onClick(View v) {
        activity.searchInput.setText(keyword);
        activity.searchInput.setSelection(keyword.length());
        activity.submitSearch();
    }
}
