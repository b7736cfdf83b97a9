/*
 * Dialog item handler for a video link. Item 0 copies the link to the clipboard, and any other
 * item opens the system share chooser. A failure in either branch is shown in a toast with the
 * exception message.
 */
package com.selrodor.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public class ShareOrCopyListener implements DialogInterface.OnClickListener {
    public final PlayActivity activity;

    public final String link;

    public ShareOrCopyListener(PlayActivity activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            try {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("bili", link));
                activity.showToast("链接已复制");
            } catch (Throwable e) {
                activity.showToast("复制失败：" + e.getMessage());
            }
        } else {
            try {
                Intent it = new Intent(Intent.ACTION_SEND);
                it.setType("text/plain");
                it.putExtra(Intent.EXTRA_SUBJECT, activity.partTitle);
                // The body is the part title and the link on separate lines, with a fixed label
                // used when the title is empty. The subject is the raw title even when it is
                // empty.
                it.putExtra(Intent.EXTRA_TEXT, (activity.partTitle.isEmpty() ? "哔哩哔哩视频" : activity.partTitle) + "\n" + link);
                activity.startActivity(Intent.createChooser(it, "分享到"));
            } catch (Throwable e) {
                activity.showToast("分享失败：" + e.getMessage());
            }
        }
    }
}
