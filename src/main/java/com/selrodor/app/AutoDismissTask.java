/*
 * Closes a dialog by itself after a delay: run on a background thread, it waits delayMs and then
 * posts DismissDialogTask to the main thread.
 */
package com.selrodor.app;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

public class AutoDismissTask implements Runnable {
    public final Dialog dialog;
    public final long delayMs;

    public AutoDismissTask(Dialog dialog, long delayMs) {
        this.dialog = dialog;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        try {
            if (delayMs > 0) Thread.sleep(delayMs);
        } catch (InterruptedException e) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new DismissDialogTask(this));
    }
}
