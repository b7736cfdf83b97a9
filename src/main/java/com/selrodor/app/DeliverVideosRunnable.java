/*
 * Runs on the UI thread with the list FetchVideosTask gathered. An empty list shows a
 * network-failure message; otherwise the list is displayed.
 */
package com.selrodor.app;

import java.util.List;

public class DeliverVideosRunnable implements Runnable {
    public final FetchVideosTask task;
    public final List videos;

    public DeliverVideosRunnable(FetchVideosTask task, List list) {
        this.task = task;
        this.videos = list;
    }

    @Override
    public void run() {
        if (videos.isEmpty()) {
            OnlineVideoToMp3Activity.displayStatus(task.activity, "没有取到在线视频，请检查网络后重试");
        } else {
            OnlineVideoToMp3Activity.displayVideoList(task.activity, videos);
        }
    }
}
