/*
 * Applies a loaded list of live stream URLs on the UI. Stale results are dropped, and an empty or
 * null list shows a not-live message. Otherwise the stream proxy picks one URL and playback
 * starts.
 */
package com.selrodor.app;

public class LiveStreamApplyRunnable implements Runnable {
    public final StreamUrlLoadTask loader;
    public final String[] urls;

    public LiveStreamApplyRunnable(StreamUrlLoadTask loader, String[] urls) {
        this.loader = loader;
        this.urls = urls;
    }

    public void run() {
        // A newer request has superseded this one
        if (loader.index != loader.activity.generation.get()) return;
        boolean empty = urls == null || urls.length == 0;
        if (empty) {
            loader.activity.statusText.setText("该直播间未开播或暂不可播，换一个试试");
            return;
        }
        String selected = loader.activity.liveProxy.buildM3u8Url(urls);
        loader.activity.startPlayback(selected, loader.task);
    }
}
