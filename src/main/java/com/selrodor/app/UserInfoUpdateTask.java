/*
 * Applies a user's profile card and first page of uploaded videos to UserActivity after
 * UserDataLoadTask has fetched them and posted this task through mainHandler. The card fills the
 * name, sign, avatar and follower counts. The video array rebuilds the shared posts list. When
 * nothing usable remains, one placeholder item carries either an empty-state text or the load
 * error. The adapter is notified last, so it sees the finished list.
 */
package com.selrodor.app;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageLoader;
import unnamed.MediaItem;

public class UserInfoUpdateTask implements Runnable {
	public final UserDataLoadTask loader;

	public final JSONObject card;

	public final JSONArray videos;

	public final String errorMessage;

	@Override
	public void run() {
		// The activity may be closing by the time this posted task runs; in that case no view is
		// touched.
		if (loader.activity.isFinishing()) {
			return;
		}
		if (card != null) {
			JSONObject cardObj = card.optJSONObject("card");
			if (cardObj != null) {
				loader.activity.nameView.setText(cardObj
						.optString("name", loader.activity.userName));
				// An absent or empty sign falls back to a fixed placeholder line instead of
				// showing blank.
				loader.activity.statusView.setText(cardObj
						.optString("sign", "")
						.isEmpty() ? "这个人很神秘，什么都没写"
						: cardObj.optString("sign"));
				String face = cardObj.optString("face", "");
				if (!face.isEmpty()) {
					// The face URL is normalized first, then a 160-sized variant is built and
					// displayed at 60dp square.
					String avatarUrl = ImageLoader
							.buildSizedUrl(
									ImageLoader
											.normalizeUrl(face),
									160);
					ImageLoader.display(loader.activity.avatarView,
							avatarUrl,
							loader.activity.dpToPx(60.0f),
							loader.activity.dpToPx(60.0f));
				}
			}
			long follower = card.optLong("follower", 0L);
			// The top-level "following" tells whether the account follows this user; the count
			// of users this one follows is the card's "attention".
			long following = cardObj == null ? 0L : cardObj.optLong("attention", 0L);
			loader.activity.infoView.setText("粉丝 "
					+ MediaItem.formatCount(follower)
					+ "　·　关注 "
					+ MediaItem.formatCount(following));
		}
		// Posts are always cleared, so a reload replaces the list rather than appending to it,
		// even when videos is null.
		loader.activity.posts.clear();
		if (videos != null) {
			for (int i = 0; i < videos.length(); i++) {
				JSONObject video = videos.optJSONObject(i);
				if (video == null) {
					continue;
				}
				String bvid = video.optString("bvid", "");
				// Entries without a bvid are dropped, so every real item carries a usable id.
				if (bvid.isEmpty()) {
					continue;
				}
				int length = UserActivity.parseDuration(video.optString(
						"length", "0"));
				// desc adds the separator only when both parts are present; for example, play 0
				// with length 90 gives just the formatted duration with no separator.
				StringBuilder desc = new StringBuilder();
				long play = video.optLong("play", 0L);
				if (play > 0L) {
					desc.append(MediaItem.formatCount(play)).append("播放");
				}
				if (length > 0) {
					if (desc.length() > 0) {
						desc.append("  ·  ");
					}
					desc.append(MediaItem.formatDuration(length));
				}
				loader.activity.posts.add(new MediaItem(bvid,
						WebApiClient.stripHighlight(video.optString(
								"title", "")), desc.toString(), video
								.optString("pic", "")));
			}
		}
		if (loader.activity.posts.isEmpty()) {
			String msg = errorMessage == null ? "TA 还没有投稿"
					: "投稿加载失败：" + errorMessage;
			// The placeholder has an empty bvid and a null cover. errorMessage is only shown here,
			// so a failed video load still ends in this item even when the card loaded.
			loader.activity.posts.add(new MediaItem("", msg, "", null));
		}
		loader.activity.adapter.notifyDataSetChanged();
	}

	public UserInfoUpdateTask(UserDataLoadTask paramUserDataLoadTask, JSONObject paramJSONObject, JSONArray paramJSONArray, String paramString) {
		this.loader = paramUserDataLoadTask;
		this.card = paramJSONObject;
		this.videos = paramJSONArray;
		this.errorMessage = paramString;
	}
}
