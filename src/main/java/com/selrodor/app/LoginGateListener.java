/*
 * A button of the login prompt. The click sends this task through the donation gate
 * (UiDispatchTask off the UI thread, then DonateCheckRunnable); when the gate lets it through,
 * run opens the chosen login screen.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.content.Intent;

public class LoginGateListener implements DialogInterface.OnClickListener, Runnable {
    public final MainActivity activity;
    public final Class<?> screen;

    public LoginGateListener(MainActivity activity, Class<?> screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.retry(this);
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, screen));
    }
}
