/*
 * Click listener that opens the search screen with the user page's userName as the keyword extra,
 * read at click time rather than at construction.
 */
package com.selrodor.app;

import android.content.Intent;

public class SearchKeywordClick implements android.view.View.OnClickListener {
    public final UserActivity activity;
    public SearchKeywordClick(UserActivity a) { activity = a; }
    @Override public void onClick(android.view.View v) {
        Intent i = new Intent(activity, SearchActivity.class);
        i.putExtra("keyword", activity.userName);
        activity.startActivity(i);
    }
}
