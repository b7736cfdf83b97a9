/*
 * Shows the waiting-for-scan status, but only if the panel's generation is still the current one.
 */
package com.selrodor.app;

public class LoginRetryAltTask implements Runnable {
    public final QrCodePanel panel;

    public LoginRetryAltTask(QrCodePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // A newer QR panel bumps currentGeneration, so tasks from a replaced panel leave the text
        // alone.
        if (this.panel.requestId != this.panel.activity.generation) {
            return;
        }
        this.panel.activity.statusTextView.setText("等待扫码…");
    }
}
