/*
 * Handles a tap in the interval dialog. It saves the chosen minutes, updates checkIntervalText if
 * that view exists, calls FollowNotifier.scheduleAlarm and closes the dialog.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.TextView;

import unnamed.FollowNotifier;

public class MinutesPickListener implements DialogInterface.OnClickListener
{
    public final SettingsActivity activity;
    public final int[] minuteOptions;

    public MinutesPickListener(SettingsActivity paramSettingsActivity, int[] paramArrayOfInt)
    {
        this.activity = paramSettingsActivity;
        this.minuteOptions = paramArrayOfInt;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        // Dialog item order must match minuteOptions: with {15, 30, 60}, position 1 saves 30 and
        // shows "30 分钟".
        SettingsStore.setFollowInterval(this.activity, this.minuteOptions[paramInt]);
        TextView intervalText = this.activity.checkIntervalText;
        if (intervalText != null)
            intervalText.setText(this.minuteOptions[paramInt] + " 分钟");
        FollowNotifier.scheduleAlarm(this.activity);
        paramDialogInterface.dismiss();
    }
}
