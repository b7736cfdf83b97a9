/*
 * WebView client for the QR bridge page. Every finished page load triggers
 * QrBridgeActivity.checkPageText, and navigation is kept inside the WebView.
 */
package com.selrodor.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 二维码桥接页的 WebView 客户端。
 * 页面加载完成后交给 QrBridgeActivity 检查页面内容。
 */
public class QrBridgeWebViewClient extends WebViewClient {
    public final QrBridgeActivity activity;

    public QrBridgeWebViewClient(QrBridgeActivity activity) {
        this.activity = activity;
    }

    @Override public void onPageFinished(WebView view, String url) { activity.checkPageText(); }
    /**
     * Returning false lets the WebView load every URL itself rather than handing it to another
     * app.
     */
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) { return false; }
}
