/*
 * Backs the retry button of the donation-status dialog and passes the host's pending task to the
 * activity's retry method through the checking runnable.
 */
package com.selrodor.app;

import android.content.DialogInterface;

public class RetryDialogListener implements DialogInterface.OnClickListener {
    public final DonateCheckRunnable check;

    public RetryDialogListener(DonateCheckRunnable task) {
        check = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        check.host.activity.retry(check.host.task);
    }
}
