/*
 * One poll step for the QR bridge: it stops if the activity is finished or has left the poll
 * stage, shows an expiry failure once the counter passes 220, and otherwise posts a reload task to
 * the handler.
 */
package com.selrodor.app;

public class QrPollTask implements Runnable {
    public final QrBridgeActivity activity;

    public QrPollTask(QrBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.finished || !"poll".equals(activity.stage)) return;
        // The check uses the count from before the increment, so the failure appears once the
        // stored count already exceeds 220.
        if (activity.pollCount++ > 220) {
            activity.showFailure("\u4e8c\u7ef4\u7801\u5df2\u8fc7\u671f\uff0c\u8bf7\u70b9\u5237\u65b0");
            return;
        }
        activity.handler.post(new QrBridgeReloadTask(this));
    }
}
