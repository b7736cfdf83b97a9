/*
 * Click handler that reads the saved crash log, given the external and internal files directories,
 * and shows it in a dialog with one dismiss button.
 */
package com.selrodor.app;

import android.app.AlertDialog;
import android.view.View;

import unnamed.CrashLogger;

public class CrashLogClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CrashLogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // getExternalFilesDir can return null when external storage is not available; that null is
        // passed on unchanged.
        String log = CrashLogger.readCrashLog(this.activity.getExternalFilesDir(null), this.activity.getFilesDir());
        new AlertDialog.Builder(this.activity).setTitle("\u5d29\u6e83\u65e5\u5fd7").setMessage(log).setPositiveButton("\u77e5\u9053\u4e86", null).show();
    }
}
