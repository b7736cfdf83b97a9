/*
 * Web client for the login screen: keeps navigation to http and https pages inside the WebView,
 * and after each finished page resets the hint text and asks the activity to schedule a login
 * check.
 */
package com.selrodor.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LoginWebViewClient extends WebViewClient {    public final WebViewLoginActivity activity;

public LoginWebViewClient(WebViewLoginActivity activity) {
this.activity = activity;
}

// Only http(s) pages load in the WebView; other schemes are swallowed.
@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
return !(url.startsWith("http://") || url.startsWith("https://"));
}

@Override public void onPageFinished(WebView view, String url) {
activity.hintText.setText("在官方页面完成登录（验证码/密码/扫码均可）。登录成功会自动确认；若页面已登录但无反应，点「我已登录完成」。");
activity.scheduleCheck();
}
}
