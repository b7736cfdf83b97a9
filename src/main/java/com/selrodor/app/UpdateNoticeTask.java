/*
 * Shows the update check's answer: the new version's name and notes in a dialog.
 */
package com.selrodor.app;

import android.app.AlertDialog;

import org.json.JSONObject;

public class UpdateNoticeTask implements Runnable {
    public final UpdateCheckTask check;
    public final JSONObject info;

    public UpdateNoticeTask(UpdateCheckTask check, JSONObject info) {
        this.check = check;
        this.info = info;
    }

    @Override
    public void run() {
        if (check.activity.isFinishing()) return;
        String notes = info.optString("notes", "");
        new AlertDialog.Builder(check.activity)
                .setTitle("发现新版本 " + info.optString("version_name", ""))
                .setMessage(notes.isEmpty() ? "可以更新到新版本了。" : notes)
                .setPositiveButton("知道了", null)
                .show();
    }
}
