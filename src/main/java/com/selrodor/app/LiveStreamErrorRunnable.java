/*
 * Shows a stream-load failure with the error's message in the status view, unless a newer request
 * has replaced the one that failed.
 */
package com.selrodor.app;

public class LiveStreamErrorRunnable implements Runnable {
    public final StreamUrlLoadTask loader;
    public final Throwable error;

    public LiveStreamErrorRunnable(StreamUrlLoadTask loader, Throwable error) {
        this.loader = loader;
        this.error = error;
    }

    public void run() {
        if (loader.index != loader.activity.generation.get()) return;
        // A null message appears as the text null.
        loader.activity.statusText.setText("获取直播流失败：" + error.getMessage());
    }
}
