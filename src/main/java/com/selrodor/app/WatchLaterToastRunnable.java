/*
 * Main-thread toast posted by PlayLoadTask once the video has been added to watch later.
 */
package com.selrodor.app;

public class WatchLaterToastRunnable implements Runnable {
    public final PlayLoadTask task;

    public WatchLaterToastRunnable(PlayLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showToast("已添加到稍后再看");
    }
}
