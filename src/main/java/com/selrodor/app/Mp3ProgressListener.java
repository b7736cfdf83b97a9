/*
 * Maps conversion progress onto the overall progress bar and reports it with a converting-to-MP3
 * message.
 */
package com.selrodor.app;

public class Mp3ProgressListener implements ProgressCallback {
    public final ConvertTask task;

    public Mp3ProgressListener(ConvertTask task) {
        this.task = task;
    }

    public void onProgress(double percent) {
        // Conversion occupies the 35..95 range of the overall progress
        int value = (int) (35.0d + percent * 60.0d);
        OnlineVideoToMp3Activity.displayError(task.activity, value, "正在转换 MP3…");
    }
}
