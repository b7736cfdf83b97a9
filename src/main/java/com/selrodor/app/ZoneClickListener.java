/*
 * Click handler that opens the zone activity's edit dialog, whichever view was clicked.
 */
package com.selrodor.app;

import android.view.View;

public class ZoneClickListener implements View.OnClickListener {
    public final ZoneActivity activity;

    public ZoneClickListener(ZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showEditDialog();
    }
}
