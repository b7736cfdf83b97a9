/*
 * Click handler that finishes the theme activity, acting as its close button.
 */
package com.selrodor.app;

import android.view.View;

public class FinishClickListener implements View.OnClickListener {
    public final ThemeActivity activity;

    public FinishClickListener(ThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
