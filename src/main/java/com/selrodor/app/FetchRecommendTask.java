/*
 * Builds a list of the account's followings on a background thread and posts it to the activity's
 * handler through FollowListUpdater.
 */
package com.selrodor.app;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageLoader;
import unnamed.MediaItem;

public class FetchRecommendTask implements Runnable {

    public FetchRecommendTask(MainActivity activity) {
        this.activity = activity;
    }
    
    public final MainActivity activity;
    
    @Override
    public void run() {
        ArrayList<MediaItem> list = new ArrayList<MediaItem>();
        // A one-element array lets the posted updater receive the error message caught here.
        String[] msg = new String[] {null};
        try { 
            JSONArray followings = WebApiClient.getFollowings(); 
            if (followings != null) {
                for (int j = 0; j < followings.length(); j++) {
                    JSONObject follow = followings.getJSONObject(j);
                    String upNames = follow.optString("uname", "");
                    // Entries without a name are skipped, because the name forms both the item id
                    // "up:<name>" and its title.
                    if (upNames.isEmpty()) continue;
                    String faceUrl = ImageLoader.buildSizedUrl(follow.optString("face", ""), 160);
                    String sign = follow.optString("sign", "").trim();
                    MediaItem upItem = new MediaItem("up:" + upNames, upNames,
                            sign.isEmpty() ? "点击查看 TA 的作品" : sign, faceUrl);
                    // The following's mid is stored in author. When it is absent, author is "".
                    upItem.author = follow.optString("mid", "");
                    list.add(upItem);
                }
            }
        } catch (Throwable e) { msg[0] = e.getMessage(); }
        activity.handler.post(new FollowListUpdater(this, list, msg));
    }
}
