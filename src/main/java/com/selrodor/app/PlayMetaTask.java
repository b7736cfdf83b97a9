/*
 * Runnable that asks the play screen to fetch the stream URL for its load task's video id.
 */
package com.selrodor.app;

public class PlayMetaTask implements Runnable {
    public final PlayLoadResultTask task;

    public PlayMetaTask(PlayLoadResultTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.host.activity.fetchStreamUrl(task.videoId);
    }
}
