/*
 * Click handler that opens the music screen's tools dialog, holding only the activity it calls
 * into.
 */
package com.selrodor.app;

import android.view.View;

public class MusicClickListener implements View.OnClickListener {
    public final MusicActivity activity;

    public MusicClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showToolsDialog();
    }
}
