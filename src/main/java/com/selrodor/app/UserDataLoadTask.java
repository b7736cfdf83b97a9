/*
 * Background loader for a user page. It fetches the user card and the first page of space videos,
 * then posts both, with any video error message, to mainHandler as a UserInfoUpdateTask.
 */
package com.selrodor.app;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDataLoadTask implements Runnable {
	public final UserActivity activity;

	@Override
	public void run() {
		JSONObject card = null;
		// A failed card fetch silently leaves card null, while a video failure keeps its message
		// for display.
		try {
			card = WebApiClient.getUserCard(activity.userId);
		} catch (Throwable ignored) {
		}
		JSONArray videos = null;
		String error = null;
		try {
			videos = WebApiClient.getSpaceVideos(activity.userId, 1);
		} catch (Throwable t) {
			error = t.getMessage();
		}
		final JSONObject finalCard = card;
		final JSONArray finalVideos = videos;
		final String finalError = error;
		activity.mainHandler.post(new UserInfoUpdateTask(this, finalCard,
				finalVideos, finalError));
	}

	public UserDataLoadTask(UserActivity paramUserActivity) {
		this.activity = paramUserActivity;
	}
}
