/*
 * Dialog item listener for SettingsActivity: the tapped index picks an entry of values, which
 * becomes playbackConfig.pageCount (the segment limit) and is shown in the label through
 * segmentsLabel.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.TextView;

/** 选中一项 —— 写入配置并刷新 label。 */
public class QualityChoiceListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int[] values;
    public final TextView view;

    public QualityChoiceListener(SettingsActivity activity, int[] values, TextView view) {
        this.activity = activity;
        this.values = values;
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which is the tapped item's position, so values must list its choices in the same order
        // as the dialog items.
        int choice = values[which];
        activity.playbackConfig.pageCount = choice;
        view.setText(SettingsActivity.segmentsLabel(choice));
    }
}
