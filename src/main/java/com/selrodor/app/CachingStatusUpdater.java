/*
 * Runnable that writes a caching-progress text, prefixed with a fixed label, into PlayActivity's
 * loading label.
 */
package com.selrodor.app;

import android.widget.TextView;

/** 刷新缓存进度文字 */
public class CachingStatusUpdater implements Runnable {
    public final PlayActivity activity;
    public final String text;

    public CachingStatusUpdater(PlayActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public void run() {
        TextView label = activity.loadingLabel;
        // The label field can be null, and then the update is skipped.
        if (label != null) {
            label.setText("缓存中 " + text);
        }
    }
}
