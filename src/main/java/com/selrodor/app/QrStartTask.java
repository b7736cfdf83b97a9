/*
 * Posted by WebQrLoginActivity.buildUi shortly after the login page started loading: starts the
 * QR polling chain (once, even if the page-finished callback already did).
 */
package com.selrodor.app;

public class QrStartTask implements Runnable {
    public final WebQrLoginActivity activity;

    public QrStartTask(WebQrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startQrPolling();
    }
}
