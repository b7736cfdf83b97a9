/*
 * Main-thread error report posted by PlayLoadTask when adding to watch later failed; the message
 * goes to handleLoginError, which also covers a missing login.
 */
package com.selrodor.app;

public class PlayErrorRunnable implements Runnable {
    public final PlayLoadTask task;
    public final Throwable error;

    public PlayErrorRunnable(PlayLoadTask task, Throwable error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.activity.handleLoginError(task.activity.getErrorMessage(error));
    }
}
