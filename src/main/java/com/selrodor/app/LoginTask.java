/*
 * Background task that turns follow on or off for the play activity's durationMs through
 * WebApiClient. It converts any error into a message and posts FollowResultTask to the main
 * handler, where null means success. endOffset travels with the task so the result step can
 * restore it on failure.
 */
package com.selrodor.app;

public class LoginTask implements Runnable {
    public final PlayActivity activity;
    public final boolean follow;
    public final int endOffset;

    public LoginTask(PlayActivity activity, boolean follow, int endOffset) {
        this.activity = activity;
        this.follow = follow;
        this.endOffset = endOffset;
    }

    @Override
    public void run() {
        String message;
        try {
            WebApiClient.setFollow(activity.durationMs, follow);
            message = null;
        } catch (Throwable t) {
            message = activity.getErrorMessage(t);
        }
        activity.mainHandler.post(new FollowResultTask(this, message));
    }
}
