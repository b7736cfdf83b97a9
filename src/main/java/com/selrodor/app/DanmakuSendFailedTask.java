/*
 * Main-thread error toast posted by DanmakuSendTask, showing the exception's message after the
 * failure prefix.
 */
package com.selrodor.app;

/** 弹幕发送失败时在主线程提示错误信息。 */
public class DanmakuSendFailedTask implements Runnable {
    public final DanmakuSendTask task;
    public final Throwable e;

    public DanmakuSendFailedTask(DanmakuSendTask task, Throwable e) {
        this.task = task;
        this.e = e;
    }

    @Override
    public void run() {
        task.activity.showToast("发送失败：" + e.getMessage());
    }
}
