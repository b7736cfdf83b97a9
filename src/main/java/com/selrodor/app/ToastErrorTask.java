/*
 * Shows a long toast on the novel loader's activity: a fixed prefix followed by the error's
 * message. Toasts need a looper thread, so run this on the main thread.
 */
package com.selrodor.app;

import android.widget.Toast;

public class ToastErrorTask implements Runnable {
    public final NovelLoadTask host;

    public final Throwable error;

    public ToastErrorTask(NovelLoadTask host, Throwable error) {
        this.host = host;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(host.activity,
                "\u83b7\u53d6\u76ee\u5f55\u5931\u8d25\uff1a" + error.getMessage(),
                Toast.LENGTH_LONG).show();
    }
}
