/*
 * Click handler that copies the clicked view's tag to the clipboard as plain text under the label
 * bxq-crash, then confirms with a toast.
 */
package com.selrodor.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class CopyCrashListener implements android.view.View.OnClickListener {
    public final WebQrLoginActivity activity;

    public CopyCrashListener(WebQrLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(android.view.View v) {
        try {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // String.valueOf turns a missing tag into the text "null" rather than throwing. Any
            // clipboard failure is swallowed, and no toast appears in that case.
            cm.setPrimaryClip(ClipData.newPlainText("bxq-crash", String.valueOf(v.getTag())));
            Toast.makeText(activity, "已复制，可直接粘贴发我", Toast.LENGTH_SHORT).show();
        } catch (Throwable ignored) {
        }
    }
}
