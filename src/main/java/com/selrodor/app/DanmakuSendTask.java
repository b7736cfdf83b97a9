/*
 * Background sender that passes cid2, pendingSeekTime, bvid and duration to
 * WebApiClient.sendDanmaku. It then posts DanmakuSentNotifier on success, or DanmakuSendFailedTask
 * with the exception on failure.
 */
package com.selrodor.app;

/** 后台发弹幕。成功则在主线程显示；失败则提示错误。 */
public class DanmakuSendTask implements Runnable {
    public final PlayActivity activity;
    public final String bvid;
    public final long duration;
    public DanmakuSendTask(PlayActivity activity, String bvid, long duration) {
        this.activity = activity;
        this.bvid = bvid;
        this.duration = duration;
    }

    @Override
    public void run() {
        try {
            // cid2 and pendingSeekTime are read from the activity when this thread runs, not when
            // the task was created.
            WebApiClient.sendDanmaku(activity.cid2, activity.pendingSeekTime, bvid, duration);
            activity.mainHandler.post(new DanmakuSentNotifier(this));
        } catch (Throwable e) {
            activity.mainHandler.post(new DanmakuSendFailedTask(this, e));
        }
    }
}
