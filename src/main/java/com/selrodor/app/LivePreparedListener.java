/*
 * Ignores the prepared player itself; each time preparation completes, it only calls show(3500) on
 * the activity's mediaController.
 */
package com.selrodor.app;

import android.media.MediaPlayer;

// 播放准备完成后短暂展示控制条
public class LivePreparedListener implements MediaPlayer.OnPreparedListener {
	public final LiveActivity activity;

	@Override
	public void onPrepared(MediaPlayer player) {
		activity.mediaController.show(3500);
	}

	public LivePreparedListener(LiveActivity paramLiveActivity) {
		this.activity = paramLiveActivity;
	}
}
