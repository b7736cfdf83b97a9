/*
 * Main-thread step that loads the image at the URL into the activity's avatar view at 36 dp
 * square, converted with dpToPx(). It does nothing if the avatar view is null.
 */
package com.selrodor.app;

import android.widget.ImageView;

import unnamed.ImageLoader;

public class CoverUpdateTask implements Runnable {
    public final AvatarLoadTask holder;

    public final String url;

    public CoverUpdateTask(AvatarLoadTask holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void run() {
        ImageView view = holder.activity.avatarView;
        if (view != null) {
            ImageLoader.display(view, url,
                    holder.activity.dpToPx(36), holder.activity.dpToPx(36));
        }
    }
}
