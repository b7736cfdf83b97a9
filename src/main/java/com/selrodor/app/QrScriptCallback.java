/*
 * Receives the result of QR_SCRIPT in WebQrLoginActivity. The JSON-quoted result is unquoted;
 * 'none', 'same' and 'err:…' are ignored. A data URL is decoded off the main thread and shown; an
 * image address is shown through ImageLoader instead.
 */
package com.selrodor.app;

import android.webkit.ValueCallback;

import unnamed.ImageLoader;

public class QrScriptCallback implements ValueCallback<String> {
    public final WebQrLoginActivity activity;

    public QrScriptCallback(WebQrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
        if (activity.finished) return;
        String s = WebQrLoginActivity.decodeJsonString(value);
        if (s.isEmpty() || s.equals("none") || s.equals("same") || s.startsWith("err:")) return;
        if (s.startsWith("data:")) {
            activity.decodeQr(s);
        } else if (s.startsWith("http") || s.startsWith("//")) {
            if (activity.qrImage != null) {
                ImageLoader.display(activity.qrImage, s, activity.qrSize, activity.qrSize);
            }
        } else {
            return;
        }
        if (activity.statusText != null) activity.statusText.setText("请用 B 站 App 扫码");
    }
}
