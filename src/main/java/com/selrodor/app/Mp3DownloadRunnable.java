/*
 * Reports progress 30 with a downloading-audio-track message on the conversion screen.
 */
package com.selrodor.app;

public class Mp3DownloadRunnable implements Runnable {
    public final ConvertTask task;

    public Mp3DownloadRunnable(ConvertTask task) {
        this.task = task;
    }

    public void run() {
        OnlineVideoToMp3Activity.displayError(task.activity, 30, "正在下载音轨…");
    }
}
