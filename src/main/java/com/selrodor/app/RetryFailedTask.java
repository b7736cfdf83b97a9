/*
 * Shows a failed play-URL retry, with its error message, in loadingLabel, unless the activity is
 * already finishing.
 */
package com.selrodor.app;

public class RetryFailedTask implements Runnable {
    public final com.selrodor.app.PlayUrlFetchTask task;

    public final Throwable error;

    @Override
    public void run() {
        if (!this.task.activity.isFinishing()) {
            this.task.activity.loadingLabel.setText("重试失败：" + this.error.getMessage());
        }
    }

    public RetryFailedTask(com.selrodor.app.PlayUrlFetchTask playUrlFetchTask, Throwable th) {
        this.task = playUrlFetchTask;
        this.error = th;
    }
}
