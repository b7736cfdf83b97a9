/*
 * Opens WebViewLoginActivity and finishes the QR bridge screen, so going back does not return to
 * it.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

public class QrToWebLoginClickListener implements View.OnClickListener {
    public final QrBridgeActivity activity;

    public QrToWebLoginClickListener(QrBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, WebViewLoginActivity.class));
        activity.finish();
    }
}
