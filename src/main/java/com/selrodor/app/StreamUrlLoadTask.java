/*
 * Fetches the HLS stream URLs of a live room at the chosen quality on a worker thread and hands
 * them, or the error, back to the live screen's handler. index is the request id (generation) the
 * result must still match when it arrives.
 */
package com.selrodor.app;

public class StreamUrlLoadTask implements Runnable {
    public final LiveActivity activity;
    public final StreamEntry task;
    public final int index;

    public StreamUrlLoadTask(LiveActivity activity, StreamEntry task, int index) {
        this.activity = activity;
        this.task = task;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            int qn = activity.QUALITY_BITRATES[activity.qualityIndex];
            String[] urls = WebApiClient.getLiveStreamUrls(task.roomId, qn);
            activity.mainHandler.post(new LiveStreamApplyRunnable(this, urls));
        } catch (Throwable t) {
            activity.mainHandler.post(new LiveStreamErrorRunnable(this, t));
        }
    }
}
