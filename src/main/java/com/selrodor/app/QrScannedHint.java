/*
 * Shows the scanned-awaiting-confirmation status text, unless a newer poll has started.
 */
package com.selrodor.app;

public class QrScannedHint implements Runnable {
    public final LoginQrPollTask owner;

    public QrScannedHint(LoginQrPollTask task) {
        this.owner = task;
    }

    @Override
    public void run() {
        // A stale poll, whose sequence no longer equals the panel's currentSequence, must not
        // overwrite a newer status.
        if (owner.sequence != owner.activity.generation) return;
        owner.activity.statusTextView.setText("已扫码，请在手机上确认 ✓");
    }
}
