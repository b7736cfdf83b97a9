/*
 * Shows the video cover full screen with a fade-in, but only while the activity is alive, no flip
 * is running and AspectUtil allows it. The image is loaded at display size and the activity's hide
 * task is scheduled eight seconds later. Any failure is silently ignored.
 */
package com.selrodor.app;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import unnamed.AspectUtil;
import unnamed.ImageLoader;

/** 封面淡入显示 */
public class PlayCoverShowTask implements Runnable {
	public final PlayActivity activity;
	public PlayCoverShowTask(PlayActivity a) { this.activity = a; }
	public void run() {
		try {
			if (activity.isFinishing() || activity.coverView2 == null || activity.coverFlipping) return;
			if (!AspectUtil.isCoverAllowed(activity.isLocked, activity.audioPlayer != null,
					activity.hasMore, activity.autoPlay)) return;
			// An empty primary cover URL counts as missing, the same as null, so the second URL is
			// used instead.
			String cover = (activity.coverUrl != null && !activity.coverUrl.isEmpty())
					? activity.coverUrl : activity.coverUrl2;
			if (cover == null || cover.isEmpty()) return;
			int w = activity.getResources().getDisplayMetrics().widthPixels;
			int h = activity.getResources().getDisplayMetrics().heightPixels;
			ImageLoader.display(activity.coverView2, ImageLoader.normalizeUrl(cover), w, h);
			// Cancels any running animation and resets flip and scale, so the fade always starts
			// from a flat, full-size, transparent view.
			try { activity.coverView2.animate().cancel(); } catch (Throwable ignored) {}
			activity.coverView2.setRotationY(0);
			activity.coverView2.setScaleX(1f);
			activity.coverView2.setScaleY(1f);
			activity.coverView2.setAlpha(0f);
			activity.coverView2.animate().alpha(1f).setDuration(190)
					.setInterpolator(new android.view.animation.DecelerateInterpolator()).start();
			activity.coverView2.setBackgroundColor(0xff000000);
			if (activity.coverView2.getVisibility() != View.VISIBLE)
				activity.coverView2.setVisibility(View.VISIBLE);
			activity.coverShown = true;
			// 8 秒后收起封面
			activity.mainHandler.removeCallbacks(activity.hideCoverTask);
			activity.mainHandler.postDelayed(activity.hideCoverTask, 8000);
		} catch (Throwable ignored) {}
	}
}
