/*
 * Click handler that switches from QR login to WebViewLoginActivity and finishes the QR screen, so
 * Back does not return to it.
 */
package com.selrodor.app;

import android.content.Intent;

public class WebLoginClickListener implements android.view.View.OnClickListener {
    public final WebQrLoginActivity activity;

    public WebLoginClickListener(WebQrLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(android.view.View v) {
        Intent intent = new Intent(activity, WebViewLoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
