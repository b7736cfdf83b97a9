/*
 * Confirm handler that erases every entry in the play_pos preferences, then shows a toast saying
 * play history was cleared.
 */
package com.selrodor.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class ClearPlayHistoryListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;

    public ClearPlayHistoryListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // apply() writes asynchronously, so the toast can appear before the file is updated.
        activity.getSharedPreferences("play_pos", Context.MODE_PRIVATE).edit().clear().apply();
        Toast.makeText(activity, "已清除播放记录", Toast.LENGTH_SHORT).show();
    }
}
