/*
 * Decoder choice handler: the chosen item index is both saved as the decoder setting and applied
 * to the activity at once.
 */
package com.selrodor.app;

import android.content.DialogInterface;

public class PlayDialogItemClick implements DialogInterface.OnClickListener {
    public final PlayActivity activity;
    public PlayDialogItemClick(PlayActivity a){ activity=a; }
    @Override public void onClick(DialogInterface d, int w) { d.dismiss(); SettingsStore.setDecoder(activity, w); activity.applyDecoder(w); }
}
