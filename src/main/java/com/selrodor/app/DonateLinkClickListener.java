/*
 * Click handler that opens the given URL with an ACTION_VIEW intent and shows a short toast
 * instead of crashing if that fails.
 */
package com.selrodor.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class DonateLinkClickListener implements View.OnClickListener {
    public final DonateActivity activity;
    public final String url;

    public DonateLinkClickListener(DonateActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        try {
            // startActivity throws ActivityNotFoundException when no app can handle the intent,
            // and the Throwable catch below handles it.
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Throwable e) {
            Toast.makeText(activity, "未找到可打开的浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}
