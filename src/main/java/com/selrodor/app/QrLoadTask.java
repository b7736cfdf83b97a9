/*
 * Background task that fetches a QR login key and URL and renders the URL as a 600-pixel QR
 * bitmap. It stores the key as the activity's ticket, posts the image to the main thread and
 * starts polling. Before and after the request it checks that requestId still matches the
 * activity's generation, so a task started before a refresh stops without touching newer state. On
 * failure, the last error's message goes to a timeout task on the main thread.
 */
package com.selrodor.app;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class QrLoadTask implements Runnable {
    public final LoginActivity activity;

    public final int requestId;

    public QrLoadTask(LoginActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        Exception last = null;
        // With the bound at 1, the loop makes a single attempt.
        for (int attempt = 1; attempt <= 1; attempt++) {
            if (requestId != activity.generation) return;
            try {
                JSONObject data = WebApiClient.raceQrLogin();
                String key = data.getString("qrcode_key");
                String url = data.getString("url");
                Bitmap qr = LoginActivity.createQrBitmap(url, 600);
                // A null bitmap is turned into an exception so it follows the same failure path as
                // a failed request.
                if (qr == null) throw new Exception("\u4e8c\u7ef4\u7801\u7f16\u7801\u5931\u8d25");
                activity.ticket = key;
                activity.postOnMain(new QrImageUpdateTask(this, qr));
                activity.startPolling(requestId);
                return;
            } catch (Exception error) {
                last = error;
                if (requestId != activity.generation) return;
                if (attempt < 1) {
                    String msg = error.getMessage() == null
                            ? error.toString() : error.getMessage();
                    activity.postOnMain(new RetryStatusUpdater(this, attempt, msg));
                    try {
                        Thread.sleep(600L * attempt);
                    } catch (InterruptedException ignored) {
                        return;
                    }
                }
            }
        }
        // If no error was recorded, a fixed fallback text is used instead of the exception
        // message.
        String msg = last == null ? "\u672a\u77e5\u9519\u8bef" : last.getMessage();
        activity.postOnMain(new QrTimeoutTask(this, msg));
    }
}
