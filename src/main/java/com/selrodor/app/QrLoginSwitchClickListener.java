/*
 * Click handler that starts WebViewLoginActivity from the QR login screen and then finishes that
 * screen, so back does not return to it.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

public class QrLoginSwitchClickListener implements View.OnClickListener {
    public final WebQrLoginActivity activity;

    public QrLoginSwitchClickListener(WebQrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, WebViewLoginActivity.class));
        this.activity.finish();
    }
}
