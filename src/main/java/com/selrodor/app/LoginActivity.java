/*
 * In-app QR login: fetches a login QR code (QrLoadTask), shows it, polls until the code is
 * scanned and confirmed, saves the session and closes. When no channel gives a code in time it
 * hands over to QrBridgeActivity. Each new QR request bumps generation, so late results of an
 * older request are dropped.
 */
package com.selrodor.app;

// MEMBERS-ONLY

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class LoginActivity extends Activity {
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The qrcode_key of the code on screen. */
    public String ticket;
    /** The id of the newest QR request. */
    public volatile int generation;
    /** True while a QR request runs. */
    public boolean loading;
    /** True while the QR code is still being fetched (the countdown runs). */
    public boolean qrPending;
    public ImageView qrImage;
    public TextView statusTextView;
    public View refreshButton;
    public View retryButton;

    public static Bitmap createQrBitmap(String url, int size) {
        return null;
    }

    public void postOnMain(Runnable r) {
    }

    public void startPolling(int requestId) {
    }

    /** Fetches a new QR code (a new request). */
    public void refreshQr() {
    }
}
