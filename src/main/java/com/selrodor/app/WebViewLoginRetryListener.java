/*
 * Button "我已登录完成（手动确认）" of WebViewLoginActivity: checks the login cookies right away
 * instead of waiting for the next scheduled check, which it replaces.
 */
package com.selrodor.app;

import android.view.View;

public class WebViewLoginRetryListener implements View.OnClickListener {
    public final WebViewLoginActivity activity;

    public WebViewLoginRetryListener(WebViewLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.removeCallbacksAndMessages(null);
        activity.checkLoginCookies();
    }
}
