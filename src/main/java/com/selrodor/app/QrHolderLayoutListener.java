/*
 * Keeps WebQrLoginActivity's QR square inside its holder: when the holder is laid out smaller than
 * qrSize (short screens, split screen), the square shrinks to the holder's smaller side; it never
 * grows beyond qrSize.
 */
package com.selrodor.app;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class QrHolderLayoutListener implements View.OnLayoutChangeListener {
    public final WebQrLoginActivity activity;

    public QrHolderLayoutListener(WebQrLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int w = right - left;
        int h = bottom - top;
        if (w <= 0 || h <= 0 || activity.qrContainer == null) return;
        int side = Math.min(activity.qrSize, Math.min(w, h));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) activity.qrContainer.getLayoutParams();
        if (lp == null || (lp.width == side && lp.height == side)) return;
        FrameLayout.LayoutParams next = new FrameLayout.LayoutParams(side, side);
        next.gravity = Gravity.CENTER;
        // Changing the size inside a layout pass must wait for the next frame.
        activity.qrContainer.post(new QrResizeTask(activity, next));
    }
}
