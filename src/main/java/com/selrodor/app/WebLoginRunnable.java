/*
 * Runs WebViewLoginActivity.checkLoginCookies on whichever thread executes this runnable.
 */
package com.selrodor.app;

public class WebLoginRunnable implements Runnable {
    public final com.selrodor.app.WebViewLoginActivity activity;

    @Override
    public void run() {
        this.activity.checkLoginCookies();
    }

    public WebLoginRunnable(com.selrodor.app.WebViewLoginActivity webViewLoginActivity) {
        this.activity = webViewLoginActivity;
    }
}
