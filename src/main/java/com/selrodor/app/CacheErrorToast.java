/*
 * Shows a long toast on VideoCacheTask's activity when caching failed, with the error's message.
 * Like any Toast, it must run on a Looper thread such as the UI thread.
 */
package com.selrodor.app;

import android.widget.Toast;

public class CacheErrorToast implements Runnable {
    public final VideoCacheTask owner;
    public final Throwable error;

    public CacheErrorToast(VideoCacheTask owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, "缓存失败：" + owner.activity.getErrorMessage(error),
                Toast.LENGTH_LONG).show();
    }
}
