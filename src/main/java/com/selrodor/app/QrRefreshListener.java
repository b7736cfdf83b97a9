/*
 * Button "换一张" of WebQrLoginActivity: reloads the login page to get a new QR code.
 */
package com.selrodor.app;

import android.view.View;

public class QrRefreshListener implements View.OnClickListener {
    public final WebQrLoginActivity activity;

    public QrRefreshListener(WebQrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshQr();
    }
}
