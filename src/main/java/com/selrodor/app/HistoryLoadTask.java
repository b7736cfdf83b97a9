/*
 * Background task that downloads the danmaku XML for a cid, parses it into comments and posts them
 * to the main thread. Any failure silently drops the result, so no comments are shown.
 */
package com.selrodor.app;

import java.util.ArrayList;

import unnamed.DanmakuView;

public class HistoryLoadTask implements Runnable {
    public final PlayActivity activity;

    public final long cid;

    public HistoryLoadTask(PlayActivity activity, long cid) {
        this.activity = activity;
        this.cid = cid;
    }

    @Override
    public void run() {
        try {
            final ArrayList items = DanmakuView.parseComments(WebApiClient.getDanmakuXml(cid));
            activity.mainHandler.post(new PlaylistUpdateTask(this, items));
        } catch (Throwable ignored) {}
    }
}
