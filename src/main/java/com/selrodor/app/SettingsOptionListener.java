/*
 * Saves the chosen option's index as the decoder setting, refreshes SettingsActivity's labels so
 * the new value shows, then closes the dialog.
 */
package com.selrodor.app;

import android.content.DialogInterface;

public class SettingsOptionListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public SettingsOptionListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingsStore.setDecoder(activity, which);
        activity.refreshLabels();
        dialog.dismiss();
    }
}
