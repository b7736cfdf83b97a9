/*
 * Main-thread status update shown after a failed QR generation attempt.
 */
package com.selrodor.app;

/** 主线程刷新状态文本为「第 N 次生成失败：原因 / 正在换线路重试」。 */
public class RetryStatusUpdater implements Runnable {
    public final QrLoadTask state;
    public final int attempt;
    public final String err;
    public RetryStatusUpdater(QrLoadTask state, int attempt, String err) {
        this.state = state; this.attempt = attempt; this.err = err;
    }
    @Override public void run() {
        // The update is dropped if requestCounter has moved on, so an older attempt cannot
        // overwrite the status of a newer request.
        if (state.requestId != state.activity.generation) return;
        state.activity.statusTextView.setText("第 " + attempt + " 次生成失败：" + err + "\n正在换线路重试…");
    }
}
