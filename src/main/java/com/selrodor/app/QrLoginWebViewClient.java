/*
 * WebViewClient of the hidden login page in WebQrLoginActivity. Only http(s) pages load; other
 * schemes (app links of the page) are swallowed. When the page finishes, QR polling starts (once;
 * QrStartTask is the fallback if this callback never comes).
 */
package com.selrodor.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class QrLoginWebViewClient extends WebViewClient {
    public final WebQrLoginActivity activity;

    public QrLoginWebViewClient(WebQrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !(url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (activity.finished || url == null || url.startsWith("about:")) return;
        activity.startQrPolling();
    }
}
