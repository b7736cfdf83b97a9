/*
 * Browser-channel QR login: a WebView loads the QR generate URL, then the poll URL again and
 * again; the page text is read by script (checkPageText) and handed to onQrGenerated or
 * onPollResult by stage. Each load has a 12 s timeout; success fetches the user name and closes.
 */
package com.selrodor.app;

// MEMBERS-ONLY

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

public class QrBridgeActivity extends Activity {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public WebView webView;
    /** "gen" while the QR code is generated, "poll" while its state is polled. */
    public String stage = "gen";
    public boolean finished;
    public int pollCount;

    public static String unquoteJson(String value) {
        return null;
    }

    public String buildPollUrl() {
        return "";
    }

    public void startTimeout() {
    }

    public void cancelTimeout() {
    }

    public void checkPageText() {
    }

    public void onQrGenerated(JSONObject json) {
    }

    public void onPollResult(JSONObject json) {
    }

    public void showFailure(String message) {
    }

    public String fetchUsername() {
        return "";
    }
}
