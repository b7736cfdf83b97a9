/*
 * Forwards player gestures to MainActivity: taps, volume percentages and seek percentages are
 * passed on unchanged.
 */
package com.selrodor.app;

// 播放器手势回调
public class MainActivityCallback implements PlayerGestureListener {
	public final MainActivity activity;

	@Override
	public void onTap() {
		activity.onPlayerTap();
	}

	/**
	 * Drag move and drag end have no effect here.
	 */
	@Override
	public void onDragMove(float x, float y) {
	}

	@Override
	public void onDragEnd(float x, float y) {
	}

	@Override
	public void onVolumeChanged(int percent) {
		activity.onVolumeGesture(percent);
	}

	@Override
	public void onSeekChanged(int percent) {
		activity.onSeekGesture(percent);
	}

	public MainActivityCallback(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}
}
