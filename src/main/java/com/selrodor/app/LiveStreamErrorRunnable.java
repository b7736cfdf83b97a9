/*
 * Shows a stream-load failure with the error's message in the status view, unless a newer request
 * has replaced the one that failed.
 */
package com.selrodor.app;

public class LiveStreamErrorRunnable implements Runnable {
    public final LoadStreamTask loader;
    public final Throwable error;

    public LiveStreamErrorRunnable(LoadStreamTask loader, Throwable error) {
        this.loader = loader;
        this.error = error;
    }

    public void run() {
        if (loader.index != loader.activity.requestId.get()) return;
        // A null message appears as the text null.
        loader.activity.statusView.setText("获取直播流失败：" + error.getMessage());
    }
}
