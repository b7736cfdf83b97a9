/*
 * Switches MainActivity to the tab whose index was fixed when this listener was built.
 */
package com.selrodor.app;

import android.view.View;

public class MainTabSelectClickListener implements View.OnClickListener {
    public final MainActivity activity;
    /**
     * One listener is created per tab, and each holds the index it passes to selectTab.
     */
    public final int index;

    public MainTabSelectClickListener(MainActivity activity, int i) {
        this.activity = activity;
        this.index = i;
    }

    @Override
    public void onClick(View v) {
        activity.selectTab(index);
    }
}
