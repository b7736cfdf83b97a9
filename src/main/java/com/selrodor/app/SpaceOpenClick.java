/*
 * Opens the logged-in user's public video page in an external browser; without a user id it
 * prompts for login instead.
 */
package com.selrodor.app;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class SpaceOpenClick implements android.view.View.OnClickListener {
    public final MainActivity activity;
    public SpaceOpenClick(MainActivity a){ activity=a; }
    @Override public void onClick(android.view.View v) {
        String uid = WebApiClient.getUserId();
        if (uid == null) { activity.promptLogin(); return; }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://space.bilibili.com/" + uid + "/video"));
            activity.startActivity(intent);
        } catch (Throwable t) {
            Toast.makeText(activity, "没有可用的浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}
