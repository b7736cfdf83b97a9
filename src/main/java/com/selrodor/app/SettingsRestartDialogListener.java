/*
 * Handles the dialog button by showing a short toast that includes appName and then calling
 * restartApp on the settings screen. It ignores which, so it should be attached only to the
 * confirming button.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * On confirm: shows a short toast, then restarts the app.
 */
public class SettingsRestartDialogListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final String appName;

    public SettingsRestartDialogListener(SettingsActivity activity, String appName) {
        this.activity = activity;
        this.appName = appName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(activity, "\u6b63\u5728\u91cd\u542f\u4ee5\u5e94\u7528\u300c" + appName + "\u300d\u2026", Toast.LENGTH_SHORT).show();
        activity.restartApp();
    }
}
