/*
 * On click, clears stored history through HistoryStore.clear when the current tab is "history",
 * then reloads the shelf whatever the tab.
 */
package com.selrodor.app;

import android.view.View;

public class ShelfClickListener implements View.OnClickListener {
    public final com.selrodor.app.ShelfActivity activity;

    @Override
    public void onClick(View view) {
        if (this.activity.currentTab.equals("history")) {
            unnamed.HistoryStore.clear(this.activity);
        }
        this.activity.load();
    }

    public ShelfClickListener(com.selrodor.app.ShelfActivity shelfActivity) {
        this.activity = shelfActivity;
    }
}
