/*
 * Background fetch of the merged (audio and video in one) stream URL, used when playback falls back
 * from the DASH streams. The URL is handed to the activity through PlayResultRunnable with the
 * request id it was made for, so a result for an older request is dropped; a failure shows in the
 * loading label through RetryFailedTask.
 */
package com.selrodor.app;

public class PlayUrlFetchTask implements Runnable {
    public final PlayActivity activity;
    public final int requestId;
    public final String bvid;
    public final long cid;

    public PlayUrlFetchTask(PlayActivity activity, int requestId, String bvid, long cid) {
        this.activity = activity;
        this.requestId = requestId;
        this.bvid = bvid;
        this.cid = cid;
    }

    @Override
    public void run() {
        try {
            String url = WebApiClient.getDurlUrl(bvid, cid);
            if (url == null || url.isEmpty()) throw new Exception("没有合流地址");
            activity.mainHandler.post(new PlayResultRunnable(activity, requestId, url, activity.playInfo));
        } catch (Throwable t) {
            activity.mainHandler.post(new RetryFailedTask(this, t));
        }
    }
}
