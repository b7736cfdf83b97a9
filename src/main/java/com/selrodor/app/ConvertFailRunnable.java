/*
 * UI step after a local video could not be converted: closes the progress dialog, shows the error
 * in a dialog and closes the screen when the dialog goes away.
 */
package com.selrodor.app;

import android.app.AlertDialog;
import android.content.DialogInterface;

public class ConvertFailRunnable implements Runnable, DialogInterface.OnDismissListener {
    public final Mp3ConvertTask task;
    public final Throwable error;

    public ConvertFailRunnable(Mp3ConvertTask task, Throwable error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            task.pd.dismiss();
        } catch (Throwable ignored) {
        }
        String message = error.getMessage() == null ? error.toString() : error.getMessage();
        new AlertDialog.Builder(task.activity)
                .setTitle("转换失败")
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .setOnDismissListener(this)
                .show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        task.activity.finish();
    }
}
