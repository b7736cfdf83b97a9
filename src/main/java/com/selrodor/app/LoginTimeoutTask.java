/*
 * While the panel is current, shows that the network is unstable and the QR code is being
 * refreshed.
 */
package com.selrodor.app;

public class LoginTimeoutTask implements Runnable {
    public final QrCodePanel panel;

    public LoginTimeoutTask(QrCodePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // Stale panels from an older generation do nothing.
        if (this.panel.requestId != this.panel.activity.generation) {
            return;
        }
        this.panel.activity.statusTextView.setText("网络不稳，正在自动刷新二维码…");
    }
}
