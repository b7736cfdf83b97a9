/*
 * Click listener that hides the soft keyboard, then renders the search history in SearchActivity.
 */
package com.selrodor.app;

import android.view.View;

import unnamed.KeyboardUtil;

/** 收起键盘并显示搜索历史。 */
public class SearchClearClickListener implements View.OnClickListener {
    public final SearchActivity activity;
    public SearchClearClickListener(SearchActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) {
        KeyboardUtil.hideKeyboard(activity);
        activity.renderHistory();
    }
}
