/*
 * Handles the music screen's toolbox list. The positions follow the item order in
 * showToolsDialog: 0 opens the recorder, 1 the local video-to-MP3 converter (request 72), 2 the
 * online one (request 73), 3 QQ Music.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.content.Intent;

public class MainMenuClickListener implements DialogInterface.OnClickListener {
    public final MusicActivity activity;

    public MainMenuClickListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.startActivity(new Intent(activity, RecorderActivity.class));
        } else if (which == 1) {
            // MusicActivity.onActivityResult adds the converted file for request code 72.
            activity.startActivityForResult(new Intent(activity, VideoToMp3Activity.class), 72);
        } else if (which == 2) {
            activity.startActivityForResult(new Intent(activity, OnlineVideoToMp3Activity.class), 73);
        } else if (which == 3) {
            activity.openQqMusic();
        }
    }
}
