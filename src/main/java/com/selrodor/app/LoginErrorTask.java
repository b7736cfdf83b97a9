/*
 * Main-thread error display for a QR login panel. If the panel's requestId no longer matches the
 * activity's generation it does nothing; otherwise it shows a fixed status line followed by the
 * message and re-enables refresh.
 */
package com.selrodor.app;

public class LoginErrorTask implements Runnable {
    public final QrCodePanel panel;

    public final String message;

    public LoginErrorTask(QrCodePanel panel, String message) {
        this.panel = panel;
        this.message = message;
    }

    @Override
    public void run() {
        if (panel.requestId != panel.activity.generation) return;
        panel.activity.statusTextView.setText("\u767b\u5f55\u8fd4\u56de\u7f3a\u5c11\u51ed\u636e\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5\n" + message);
        if (panel.activity.refreshButton != null) panel.activity.refreshButton.setEnabled(true);
    }
}
