/*
 * Main-thread result of a follow or unfollow request. A non-null message means failure: the
 * activity's endOffset is restored from the task, the follow button is redrawn and the error is
 * handled. Null means success and shows the matching toast.
 */
package com.selrodor.app;

public class FollowResultTask implements Runnable {
    public final LoginTask task;

    public final String message;

    public FollowResultTask(LoginTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        if (message != null) {
            // endOffset is copied back before the button refresh so the redraw uses the restored
            // value.
            task.activity.endOffset = task.endOffset;
            task.activity.updateFollowButton();
            task.activity.handleLoginError(message);
        } else {
            task.activity.showToast(task.follow ? "\u5df2\u5173\u6ce8" : "\u5df2\u53d6\u6d88\u5173\u6ce8");
        }
    }
}
