/*
 * Main-thread follow-up posted by DanmakuSendTask on success: passes the task's bvid string to
 * addComment when an overlay exists, then shows a toast.
 */
package com.selrodor.app;

/** 弹幕发送成功后在主线程把它加入弹幕层，并提示"弹幕已发送"。 */
public class DanmakuSentNotifier implements Runnable {
    public final DanmakuSendTask task;

    public DanmakuSentNotifier(DanmakuSendTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.activity.overlayView != null) task.activity.overlayView.addComment(task.bvid);
        task.activity.showToast("弹幕已发送");
    }
}
