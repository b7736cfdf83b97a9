/*
 * Main-thread task that puts the QR-expired text into the login status view and, if there is a
 * refresh button, re-enables it.
 */
package com.selrodor.app;

public class QrExpiredTask implements Runnable {
    public final LoginActivity activity;

    public QrExpiredTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.statusTextView.setText("\u4e8c\u7ef4\u7801\u5df2\u5931\u6548\uff0c\u8bf7\u70b9\u300c\u5237\u65b0\u4e8c\u7ef4\u7801\u300d");
        if (activity.refreshButton != null) activity.refreshButton.setEnabled(true);
    }
}
