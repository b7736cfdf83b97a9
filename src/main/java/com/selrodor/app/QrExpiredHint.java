/*
 * Shows the expired-QR status text, unless a newer poll has started since this one.
 */
package com.selrodor.app;

public class QrExpiredHint implements Runnable {
    public final LoginQrPollTask owner;

    public QrExpiredHint(LoginQrPollTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        // A sequence mismatch means this poll is stale, so the newer panel text is left alone.
        if (owner.sequence != owner.activity.generation) return;
        owner.activity.statusTextView.setText("二维码已失效，正在自动刷新…");
    }
}
