/*
 * Sends the like or unlike request for the listener's video on whatever thread runs this task.
 */
package com.selrodor.app;

public class StateApplyTask implements Runnable {
    public final LikeButtonClickListener listener;
    public final boolean state;

    public StateApplyTask(LikeButtonClickListener listener, boolean state) {
        this.listener = listener;
        this.state = state;
    }

    @Override
    public void run() {
        // Failures are swallowed, so nothing tells the caller whether the request worked.
        try {
            WebApiClient.likeVideo(listener.item.bvid, state);
        } catch (Throwable ignored) {
        }
    }
}
