/*
 * Layout choice handler: item 1 stores two-column mode and any other item stores single; the
 * labels refresh before the dialog closes.
 */
package com.selrodor.app;

import android.content.DialogInterface;

public class SettingsToggleClick implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public SettingsToggleClick(SettingsActivity a) { activity = a; }
    @Override public void onClick(DialogInterface d, int w) {
        SettingsStore.setTwoColumn(activity, w == 1);
        activity.refreshLabels();
        d.dismiss();
    }
}
