/*
 * When the media player is prepared, hands it to the activity, clears the buffering and loading UI
 * and the retry count, seeks to a saved position if one is held, and starts playback. If autoPlay
 * was set, playback is paused at once.
 */
package com.selrodor.app;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

public class PlayMergedPreparedListener implements MediaPlayer.OnPreparedListener {
	public final PlayActivity activity;
	public PlayMergedPreparedListener(PlayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onPrepared(MediaPlayer player) {
		activity.audioPlayer = player;
		activity.reportFirstFrame("MUX");
		activity.hideBuffering();
		activity.updateLoadingState(false, null);
		activity.showControls();
		activity.startProgressUpdates();
		activity.retryCount = 0;
		// Errors from setting the attributes are swallowed so that playback still starts.
		try {
			player.setAudioAttributes(new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_MEDIA)
				.setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
				.build());
		} catch (Throwable ignored) {}
		// pageIndex carries the resume position here and is cleared, so a later prepare does not
		// seek again.
		int seek = activity.pageIndex;
		activity.pageIndex = 0;
		// Only resume from a saved position that is far enough into the media.
		if (seek > 800) {
			try {
				player.seekTo(seek);
				// errorCount takes the seek target only when it does not already hold a positive
				// value.
				if (activity.errorCount <= 0) activity.errorCount = seek;
				activity.showResumeToast();
			} catch (Throwable ignored) {}
		}
		activity.requestAudioFocus();
		try {
			player.start();
		} catch (Throwable ignored) {}
		if (activity.autoPlay) {
			activity.autoPlay = false;
			try {
				player.pause();
			} catch (Throwable ignored) {}
			activity.updatePlayButton(false);
		}
		activity.stopPlayback(player);
		activity.refreshPlayerUi();
		activity.onPlayerStarted(player);
	}
}
