/*
 * Runnable that calls WebApiClient.saveFollowIds with the QR login activity.
 */
package com.selrodor.app;

public class QrLoginRunnable implements Runnable {
    public final WebQrLoginActivity activity;

    public QrLoginRunnable(WebQrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WebApiClient.saveFollowIds(activity);
    }
}
