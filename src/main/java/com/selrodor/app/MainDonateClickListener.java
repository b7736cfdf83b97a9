/*
 * Click handler that opens DonateActivity for a result with request code 4422, so the main
 * activity can tell that screen's return apart in onActivityResult.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

public class MainDonateClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainDonateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, DonateActivity.class), 4422);
    }
}
