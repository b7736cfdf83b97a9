/*
 * Startup check that fetches the donate status. Only when the status is 1 does it post
 * StartupRefreshRunnable to the UI thread. Any failure, including in the fetch, is silently
 * ignored.
 */
package com.selrodor.app;

public class StartupCheckRunnable implements Runnable {
    public final MainActivity activity;

    public StartupCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            if (DonateUtils.fetchDonateStatus(activity).status == 1) {
                activity.runOnUiThread(new StartupRefreshRunnable(this));
            }
        } catch (Throwable ignored) {
        }
    }
}
