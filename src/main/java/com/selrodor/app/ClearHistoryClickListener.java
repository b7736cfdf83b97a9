/*
 * Click handler that clears the stored search history through KeyboardUtil and confirms with a
 * short toast. It runs on the UI thread and shows no confirmation step before clearing.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.Toast;

import unnamed.KeyboardUtil;

public class ClearHistoryClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ClearHistoryClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtil.clearSearchHistory(activity);
        Toast.makeText(activity, "\u5df2\u6e05\u9664\u641c\u7d22\u5386\u53f2", Toast.LENGTH_SHORT).show();
    }
}
