/*
 * Background step for a user page opened without a face URL: fetches the user's card and, when it
 * has a face, posts CoverUpdateTask to show it in the avatar view. Failures leave the avatar empty.
 */
package com.selrodor.app;

import org.json.JSONObject;

import unnamed.ImageLoader;

public class AvatarLoadTask implements Runnable {
    public final UserActivity activity;
    public final String mid;

    public AvatarLoadTask(UserActivity activity, String mid) {
        this.activity = activity;
        this.mid = mid;
    }

    @Override
    public void run() {
        try {
            JSONObject data = WebApiClient.getUserCard(mid);
            JSONObject card = data == null ? null : data.optJSONObject("card");
            String face = card == null ? "" : card.optString("face", "");
            if (!face.isEmpty()) {
                activity.mainHandler.post(new CoverUpdateTask(this, ImageLoader.buildSizedUrl(face, 160)));
            }
        } catch (Throwable ignored) {
        }
    }
}
