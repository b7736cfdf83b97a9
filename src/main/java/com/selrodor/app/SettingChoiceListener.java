/*
 * Applies a two-choice dialog pick to SettingsActivity's playbackConfig.loading and shows the
 * matching on/off label in the row's value view.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.TextView;

public class SettingChoiceListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final TextView valueView;

    public SettingChoiceListener(SettingsActivity activity, TextView valueView) {
        this.activity = activity;
        this.valueView = valueView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The first choice (which 0) sets it to true; any other index sets it to false.
        activity.playbackConfig.loading = (which == 0);
        valueView.setText(SettingsActivity.onOffText(activity.playbackConfig.loading));
    }
}
