/*
 * Implements `NavigationCallback` for `MainActivity` by starting `UserActivity` or `PlayActivity`
 * with explicit intents. User pages receive the extras "mid" and "name"; video pages receive
 * "bvid" and a title stored under the key "ptitle".
 */
package com.selrodor.app;

import android.content.Intent;

public class MainNavigator implements NavigationCallback {
    public final MainActivity activity;
    public MainNavigator(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openUserPage(String mid, String name) {
        Intent intent = new Intent(activity, UserActivity.class);
        intent.putExtra("mid", mid);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    @Override
    public void openVideoPage(String bvid, String title) {
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("bvid", bvid);
        intent.putExtra("ptitle", title);
        activity.startActivity(intent);
    }
}
