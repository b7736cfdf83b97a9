/*
 * Scale preset handler: closes the dialog first, then applies the preset percent at the chosen
 * index; for example, index 0 applies DpiScale.presets[0].
 */
package com.selrodor.app;

import android.content.DialogInterface;

import unnamed.DpiScale;

public class SettingsChoiceClick implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public SettingsChoiceClick(SettingsActivity a) { activity = a; }
    @Override public void onClick(DialogInterface d, int w) {
        d.dismiss();
        // Items past the preset list open the custom value dialog
        if (w < DpiScale.presets.length) activity.setScalePercent(DpiScale.presets[w]);
        else activity.showCustomScaleDialog();
    }
}
