/*
 * Click handler of one live category tab: selects tab i, repaints the tab row and reloads the
 * room grid from page 1.
 */
package com.selrodor.app;

import android.view.View;

public class CategoryClickListener implements View.OnClickListener {
    public final LiveActivity activity;
    public final int index;

    public CategoryClickListener(LiveActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        activity.selectedTabIndex = index;
        activity.updateCategorySelection();
        activity.loadRooms(true);
    }
}
