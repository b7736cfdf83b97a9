/*
 * Dialog item handler for a video card. Item 0 opens the video through the owner's callback with
 * its title and cover. Any other item copies a video page URL built from bvid to the clipboard and
 * confirms with a toast.
 */
package com.selrodor.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.widget.Toast;

public class VideoActionDialogListener implements DialogInterface.OnClickListener {
    public final UpFeedView owner;
    public final DynamicItem videoData;
    public VideoActionDialogListener(UpFeedView owner, DynamicItem videoData) {
        this.owner = owner;
        this.videoData = videoData;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        if (w == 0) {
            // Nothing happens when the owner has no callback set.
            if (owner.callback != null) owner.callback.open(videoData.title, videoData.cover);
        } else {
            String url = "https://www.bilibili.com/video/" + videoData.bvid;
            ClipboardManager cm = (ClipboardManager) owner.getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            // If no clipboard service is returned, both the copy and the toast are skipped.
            if (cm != null) {
                cm.setPrimaryClip(ClipData.newPlainText("bili", url));
                Toast.makeText(owner.getContext(), "已复制", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
