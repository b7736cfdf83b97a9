/*
 * Handles a choice in the main menu dialog by position: 0 opens settings, 1 opens MsgActivity, 2
 * shows the crash log in a dialog, and any other position refreshes the content and shows a short
 * toast.
 */
package com.selrodor.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import unnamed.CrashLogger;

public class MainMenuDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public MainMenuDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context destination;
        Intent intent;
        if (which == 0) {
            destination = this.activity;
            intent = new Intent(this.activity, SettingsActivity.class);
        } else if (which == 1) {
            destination = this.activity;
            intent = new Intent(this.activity, MsgActivity.class);
        } else if (which == 2) {
            // Builds the same crash log dialog as CrashLogClickListener, so the two should be
            // changed together.
            String log = CrashLogger.readCrashLog(this.activity.getExternalFilesDir(null), this.activity.getFilesDir());
            new AlertDialog.Builder(this.activity).setTitle("\u5d29\u6e83\u65e5\u5fd7").setMessage(log).setPositiveButton("\u77e5\u9053\u4e86", null).show();
            return;
        } else {
            this.activity.refreshContent();
            Toast.makeText(this.activity, "\u6b63\u5728\u5237\u65b0\u2026", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only for positions 0 and 1, both of which set destination and intent.
        destination.startActivity(intent);
    }
}
