/*
 * On a MediaPlayer error, marks MusicActivity as having no track, shows a could-not-open message,
 * puts the play icon on the button and stops the rotation.
 */
package com.selrodor.app;

import android.media.MediaPlayer;

public class MusicErrorListener implements MediaPlayer.OnErrorListener {
    public final MusicActivity activity;

    public MusicErrorListener(MusicActivity activity) {
        this.activity = activity;
    }

    public boolean onError(MediaPlayer player, int what, int extra) {
        activity.hasTrack = false;
        activity.subtitleView.setText("这首打不开（格式不支持或文件已移动）");
        activity.playButton.setImageDrawable(activity.getPlayPauseIcon(false));
        activity.pauseRotation();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // OnCompletionListener.
        return true;
    }
}
