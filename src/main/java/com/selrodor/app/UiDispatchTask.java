/*
 * Fetches the donate status through DonateUtils on whatever thread runs this task, then posts the
 * result to the UI thread inside a DonateCheckRunnable.
 */
package com.selrodor.app;

public class UiDispatchTask implements Runnable {
    public final MainActivity activity;

    public final Runnable task;

    public UiDispatchTask(MainActivity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        DonateInfo info = DonateUtils.fetchDonateStatus(activity);
        activity.runOnUiThread(new DonateCheckRunnable(this, info));
    }
}
