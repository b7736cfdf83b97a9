/*
 * UI step after an online conversion. Success returns RESULT_OK, so MusicActivity adds the MP3
 * from the cached fields and plays it. Failure takes the progress display down (percent -1) and
 * shows the error in a dialog, leaving the list for another try.
 */
package com.selrodor.app;

import android.app.Activity;
import android.app.AlertDialog;

public class ConvertDoneRunnable implements Runnable {
    public final ConvertTask task;
    /** null on success. */
    public final Throwable error;

    public ConvertDoneRunnable(ConvertTask task, Throwable error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        if (error == null) {
            OnlineVideoToMp3Activity.displayError(task.activity, 100, "转换完成");
            task.activity.setResult(Activity.RESULT_OK);
            task.activity.finish();
            return;
        }
        String message = error.getMessage() == null ? error.toString() : error.getMessage();
        OnlineVideoToMp3Activity.displayError(task.activity, -1, "转换失败");
        new AlertDialog.Builder(task.activity)
                .setTitle("转换失败")
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
    }
}
