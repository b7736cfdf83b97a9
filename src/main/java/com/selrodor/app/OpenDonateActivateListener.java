/*
 * Dialog button handler that opens DonateActivity for a result with request code 4422, so
 * MainActivity can recognise the result when the donate screen returns.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.content.Intent;

public class OpenDonateActivateListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public OpenDonateActivateListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, DonateActivity.class);
        activity.startActivityForResult(intent, 4422);
    }
}
