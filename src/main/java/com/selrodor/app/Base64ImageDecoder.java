/*
 * Decodes the Base64 payload of a data URL into a Bitmap and posts it to WebQrLoginActivity's
 * handler, wrapped in a QrImageTask. Any decoding failure is swallowed and leaves the bitmap null.
 */
package com.selrodor.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/** data URL -> bitmap */
public class Base64ImageDecoder implements Runnable {
    public final WebQrLoginActivity activity;
    public final String dataUrl;

    public Base64ImageDecoder(WebQrLoginActivity activity, String dataUrl) {
        this.activity = activity;
        this.dataUrl = dataUrl;
    }

    public void run() {
        Bitmap bmp = null;
        try {
            int comma = dataUrl.indexOf(',');
            // The payload is everything after the first comma, so "data:image/png;base64,AAAA"
            // yields "AAAA"; with no comma, or a comma at index 0, the whole string is decoded.
            String b64 = comma > 0 ? dataUrl.substring(comma + 1) : dataUrl;
            byte[] bytes = Base64.decode(b64, Base64.DEFAULT);
            bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable ignored) {
        }
        // Posted in every case, including a failed decode, so the receiver always gets a result.
        activity.handler.post(new QrImageTask(this, bmp));
    }
}
