/*
 * Switches the novel screen to the tab index fixed when the listener was built.
 */
package com.selrodor.app;

import android.view.View;

public class TabClickListener implements View.OnClickListener {
    public final NovelActivity activity;
    public final int tab;

    public TabClickListener(NovelActivity activity, int tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        this.activity.selectTab(this.tab);
    }
}
