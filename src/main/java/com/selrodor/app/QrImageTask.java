/*
 * Shows the QR bitmap that Base64ImageDecoder decoded in WebQrLoginActivity's QR view. A null
 * bitmap (a failed decode) or a finished screen changes nothing.
 */
package com.selrodor.app;

import android.graphics.Bitmap;

public class QrImageTask implements Runnable {
    public final Base64ImageDecoder decoder;
    public final Bitmap bitmap;

    public QrImageTask(Base64ImageDecoder decoder, Bitmap bitmap) {
        this.decoder = decoder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        WebQrLoginActivity activity = decoder.activity;
        if (bitmap == null || activity.finished || activity.qrImage == null) return;
        activity.qrImage.setImageBitmap(bitmap);
    }
}
