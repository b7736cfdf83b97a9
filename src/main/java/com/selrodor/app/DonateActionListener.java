/*
 * Click handler that starts the donate flow through startDonate, whichever view is clicked.
 */
package com.selrodor.app;

import android.view.View;

public class DonateActionListener implements View.OnClickListener {
    public final DonateActivity activity;

    public DonateActionListener(DonateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.startDonate();
    }
}
