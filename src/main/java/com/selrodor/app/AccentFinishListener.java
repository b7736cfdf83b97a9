/*
 * Click listener that finishes the AccentActivity it was built with, so tapping the bound view
 * closes that screen.
 */
package com.selrodor.app;

import android.view.View;

public class AccentFinishListener implements View.OnClickListener {
    public final AccentActivity activity;

    public AccentFinishListener(AccentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
