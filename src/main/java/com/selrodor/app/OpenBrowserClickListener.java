/*
 * Hands NovelWebActivity's current url to whichever app handles ACTION_VIEW.
 */
package com.selrodor.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class OpenBrowserClickListener implements View.OnClickListener {
    public final NovelWebActivity activity;

    public OpenBrowserClickListener(NovelWebActivity activity) {
        this.activity = activity;
    }

    /** 交给系统浏览器打开当前地址。 */
    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.url)));
        } catch (Throwable t) {
            // startActivity throws when no app can handle the intent; in that case, or on any
            // other failure, a short toast is shown instead of crashing.
            Toast.makeText(activity, "没有可用浏览器", Toast.LENGTH_SHORT).show();
        }

    }
}
