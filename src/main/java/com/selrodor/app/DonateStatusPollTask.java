/*
 * Polls the donation server every few seconds while the donate screen waits for a remote unlock.
 * It stops when the screen stops polling or closes, or after about five minutes; the last answer
 * goes to DonateUnlockTask on the UI thread, which ends the polling state.
 */
package com.selrodor.app;

public class DonateStatusPollTask implements Runnable {
    public final DonateActivity activity;

    public DonateStatusPollTask(DonateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DonateInfo info = null;
        // 60 rounds of 5 s: about five minutes of waiting.
        for (int i = 0; i < 60; i++) {
            if (!activity.polling || activity.isFinishing()) return;
            try {
                info = DonateUtils.fetchDonateStatus(activity);
            } catch (Throwable ignored) {
                info = null;
            }
            if (info != null && info.status == 1) break;
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                break;
            }
        }
        activity.runOnUiThread(new DonateUnlockTask(this, info));
    }
}
