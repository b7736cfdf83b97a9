/*
 * Maps audio focus changes to playback. A permanent or transient loss posts a pause task, and
 * regained focus posts a start task, both on the activity's main handler.
 */
package com.selrodor.app;

import android.media.AudioManager;
import android.os.Handler;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final PlayActivity activity;

    public AudioFocusListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Handler handler = activity.mainHandler;
        // Any other change, such as a transient loss that allows ducking, posts nothing.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            handler.post(new PausePlaybackTask(this));
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            handler.post(new PlaybackStartTask(this));
        }
    }
}
