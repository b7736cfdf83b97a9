/*
 * Click handler on the music screen that asks for audio permission through requestAudioPermission.
 */
package com.selrodor.app;

public class MusicActionListener implements android.view.View.OnClickListener {
    public final MusicActivity activity;

    public MusicActionListener(MusicActivity activity) {
        this.activity = activity;
    }

    public void onClick(android.view.View v) {
        activity.requestAudioPermission();
    }
}
