/*
 * Puts the login screen into its fetching-QR state: it shows a status text and disables the
 * refresh button if one exists.
 */
package com.selrodor.app;

import android.view.View;

public class LoginQrLoadingTask implements Runnable {
    public final LoginActivity activity;

    public LoginQrLoadingTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.statusTextView.setText("正在获取二维码…");
        View refreshButton = activity.refreshButton;
        if (refreshButton != null) refreshButton.setEnabled(false);
    }
}
