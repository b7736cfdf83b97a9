/*
 * Dialog choice handler for live stream quality. It stores the chosen index on the activity,
 * relabels both quality buttons and shows a toast, then may restart the current room.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.Toast;

public class LiveQualityChoiceListener implements DialogInterface.OnClickListener {
    public final LiveActivity activity;
    public final boolean reloadOnChange;

    public LiveQualityChoiceListener(LiveActivity activity, boolean reloadOnChange) {
        this.activity = activity;
        this.reloadOnChange = reloadOnChange;
    }

    public void onClick(DialogInterface d, int which) {
        // which is used directly as an index into qualityNames, so the dialog's items must be
        // listed in the same order.
        activity.qualityIndex = which;
        activity.qualityButton.setText("画质 " + activity.QUALITY_NAMES[activity.qualityIndex]);
        if (activity.playerQualityButton != null) {
            activity.playerQualityButton.setText("画质 " + activity.QUALITY_NAMES[activity.qualityIndex]);
        }
        d.dismiss();
        Toast.makeText(activity, "画质：" + activity.QUALITY_NAMES[activity.qualityIndex], Toast.LENGTH_SHORT).show();
        // The room is reloaded only when this listener was built to do so and a room is playing;
        // otherwise only the stored index and the labels change.
        if (reloadOnChange && activity.playerShowing && activity.currentRoom != null) activity.playRoom(activity.currentRoom);
    }
}
