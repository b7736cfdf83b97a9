/*
 * Dispatches a player menu choice by item index: 0 quality, 1 decode mode, 2 comment, 3 speed, 4
 * background play, 5 cache, and any other index opens share, so the order must match the menu's
 * items.
 */
package com.selrodor.app;

import android.content.DialogInterface;

public class PlayMenuClick implements DialogInterface.OnClickListener {
    public final PlayActivity activity;
    public PlayMenuClick(PlayActivity a) { activity = a; }
    @Override public void onClick(DialogInterface d, int w) {
        if (w == 0) activity.showQualityDialog();
        else if (w == 1) activity.showDecodeModeDialog();
        else if (w == 2) activity.showCommentInput();
        else if (w == 3) activity.showSpeedDialog();
        else if (w == 4) activity.toggleBackgroundPlay();
        else if (w == 5) activity.cacheVideo();
        else activity.showShareDialog();
    }
}
