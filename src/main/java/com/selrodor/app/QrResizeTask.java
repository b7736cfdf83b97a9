/*
 * Applies the QR square size worked out by QrHolderLayoutListener, one frame after the layout pass
 * that measured the holder.
 */
package com.selrodor.app;

import android.widget.FrameLayout;

public class QrResizeTask implements Runnable {
    public final WebQrLoginActivity activity;
    public final FrameLayout.LayoutParams params;

    public QrResizeTask(WebQrLoginActivity activity, FrameLayout.LayoutParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        if (activity.qrContainer != null) activity.qrContainer.setLayoutParams(params);
    }
}
