/*
 * Saves the history-sync switch state on every change. If the switch is turned on while no user id
 * is known, a toast says syncing starts after login; the setting is saved either way.
 */
package com.selrodor.app;

import android.widget.CompoundButton;
import android.widget.Toast;

public class SyncToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public SyncToggleListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsStore.setHistSync(activity, isChecked);
        if (isChecked && WebApiClient.getUserId() == null) {
            Toast.makeText(activity, "\u767b\u5f55\u540e\u4f1a\u540c\u6b65\u5230\u54d4\u54e9\u54d4\u54e9\u5b98\u65b9\u5386\u53f2",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
