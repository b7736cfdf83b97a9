/*
 * Posts a loaded QR bitmap to the screen. Results that belong to an older request are dropped.
 */
package com.selrodor.app;

import android.graphics.Bitmap;
import android.view.View;

public class QrImageUpdateTask implements Runnable {

    public final Bitmap bitmap;

    public final QrLoadTask qrLoadTask;

    public QrImageUpdateTask(QrLoadTask qrLoadTask, Bitmap bitmap) {
        this.qrLoadTask = qrLoadTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A newer request has bumped currentRequestId, so this bitmap is stale and must not
        // overwrite the current one or clear its loading flag.
        if (this.qrLoadTask.requestId != this.qrLoadTask.activity.generation) {
            return;
        }
        this.qrLoadTask.activity.loading = false;
        this.qrLoadTask.activity.qrImage.setImageBitmap(bitmap);
        this.qrLoadTask.activity.statusTextView.setText("请用 B 站 App 扫码，3 分钟内有效");
        View refreshButton = this.qrLoadTask.activity.refreshButton;
        if (refreshButton != null) {
            refreshButton.setEnabled(true);
        }
    }
}
