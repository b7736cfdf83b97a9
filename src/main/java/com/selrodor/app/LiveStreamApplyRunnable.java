/*
 * Applies a loaded list of live stream URLs on the UI. Stale results are dropped, and an empty or
 * null list shows a not-live message. Otherwise the stream proxy picks one URL and playback
 * starts.
 */
package com.selrodor.app;

public class LiveStreamApplyRunnable implements Runnable {
    public final LoadStreamTask loader;
    public final String[] urls;

    public LiveStreamApplyRunnable(LoadStreamTask loader, String[] urls) {
        this.loader = loader;
        this.urls = urls;
    }

    public void run() {
        // A newer request has superseded this one
        if (loader.index != loader.activity.requestId.get()) return;
        boolean empty = urls == null || urls.length == 0;
        if (empty) {
            loader.activity.statusView.setText("该直播间未开播或暂不可播，换一个试试");
            return;
        }
        String selected = loader.activity.streamProxy.selectStream(urls);
        loader.activity.startPlayback(selected, loader.task);
    }
}
