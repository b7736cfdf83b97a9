/*
 * Click handler that flips LiveActivity between fullscreen and normal, reading its fullscreen flag
 * at click time.
 */
package com.selrodor.app;

import android.view.View;

// 切换全屏：已全屏则退出，否则进入
public class LiveToggleClickListener implements View.OnClickListener {
	public final LiveActivity activity;

	@Override
	public void onClick(View v) {
		if (activity.fullscreen) {
			activity.exitFullscreen();
		} else {
			activity.enterFullscreen();
		}
	}

	public LiveToggleClickListener(LiveActivity paramLiveActivity) {
		this.activity = paramLiveActivity;
	}
}
