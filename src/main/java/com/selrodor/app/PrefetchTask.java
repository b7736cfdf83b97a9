/*
 * Background half of WebApiClient.schedulePrefetch: looks up a coming video's first part and play
 * info, picks the stream the player will want (the tallest not above height, or the audio) and
 * lets ProxyServer.prefetch open a line to it. Any failure just leaves the video cold.
 */
package com.selrodor.app;

import java.util.List;

import org.json.JSONObject;

import unnamed.ProxyServer;

public class PrefetchTask implements Runnable {
    public final String bvid;
    public final boolean audioOnly;
    public final int height;

    public PrefetchTask(String bvid, boolean audioOnly, int height) {
        this.bvid = bvid;
        this.audioOnly = audioOnly;
        this.height = height;
    }

    @Override
    public void run() {
        try {
            long cid = WebApiClient.getPartInfo(bvid).getLong("cid");
            JSONObject play = WebApiClient.getPlayInfo(bvid, null, cid);
            JSONObject stream = null;
            if (audioOnly) {
                stream = WebApiClient.bestAudio(play);
            } else {
                List<JSONObject> videos = WebApiClient.videoStreams(play);
                for (JSONObject v : videos) {
                    if (height <= 0 || v.optInt("height", 0) <= height) {
                        stream = v;
                        break;
                    }
                }
                if (stream == null && !videos.isEmpty()) stream = videos.get(videos.size() - 1);
            }
            if (stream == null) return;
            ProxyServer proxy = ProxyServer.getInstance();
            try {
                proxy.prefetch(WebApiClient.streamUrls(stream));
            } finally {
                ProxyServer.releaseInstance(proxy);
            }
        } catch (Throwable ignored) {
        }
    }
}
