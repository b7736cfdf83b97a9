/*
 * UI step after a local video was converted: closes the progress dialog, tells the user where the
 * MP3 went and returns RESULT_OK, so MusicActivity adds the file from lastPath/lastTitle and
 * plays it.
 */
package com.selrodor.app;

import android.app.Activity;
import android.widget.Toast;

public class ConvertSuccessRunnable implements Runnable {
    public final Mp3ConvertTask task;

    public ConvertSuccessRunnable(Mp3ConvertTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.pd.dismiss();
        } catch (Throwable ignored) {
        }
        Toast.makeText(task.activity, "已转为 MP3：" + VideoToMp3Activity.lastTitle + ".mp3", Toast.LENGTH_SHORT).show();
        task.activity.setResult(Activity.RESULT_OK);
        task.activity.finish();
    }
}
