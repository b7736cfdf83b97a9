/*
 * Closes the login fetch task's activity unless it is already finishing, which avoids calling
 * finish() twice.
 */
package com.selrodor.app;

public class FinishActivityTask implements Runnable {
    public final LoginSuccessTask task;

    public FinishActivityTask(LoginSuccessTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.fetchTask.activity.isFinishing()) task.fetchTask.activity.finish();
    }
}
