/*
 * Opens the logged-in user's Bilibili space page in a browser, or asks the user to log in when no
 * user ID is available.
 */
package com.selrodor.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class BilibiliSpaceClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public BilibiliSpaceClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String mid = WebApiClient.getUserId();
        // A null ID is read as not logged in, so the login prompt replaces navigation.
        if (mid == null) {
            activity.promptLogin();
            return;
        }
        // With no app able to handle the URL, startActivity throws; the exception is caught and a
        // short toast is shown.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://space.bilibili.com/" + mid)));
        } catch (Throwable e) {
            Toast.makeText(activity, "没有可用的浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}
