/*
 * Background loader for the shelf. It fills a temporary list with favorites when mode is "fav",
 * and with watch-later items otherwise, then posts a ShelfUpdateTask.
 */
package com.selrodor.app;

import java.util.ArrayList;

import unnamed.MediaItem;

/** 后台线程加载列表，成功/失败结果都封为 ShelfUpdateTask 投递回主线程。 */
public class ShelfLoadRunnable implements Runnable {
    public final ShelfActivity activity;

    public ShelfLoadRunnable(ShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<MediaItem> temp = new ArrayList<MediaItem>(); String[] error = new String[]{ null };
        try {
            // Without a user id, an exception is thrown so that the login hint becomes the error
            // message.
            if (WebApiClient.getUserId() == null) throw new Exception("未登录，请先在「我的」页登录");
            if ("fav".equals(activity.mode)) activity.loadFavorites(temp);
            else activity.loadWatchLater(temp);
        } catch (Throwable e) { error[0] = e.getMessage(); }
        // Items added before a failure stay in temp and are still posted along with the error.
        activity.handler.post(new ShelfUpdateTask(this, temp, error));
    }
}
