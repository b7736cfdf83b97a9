/*
 * Background job that fetches the favorite folders for mid and posts a FavoriteFolderDialogTask to
 * the main handler. On failure, list stays null and err holds the message.
 */
package com.selrodor.app;

import org.json.JSONArray;

/** 在后台拉取收藏夹列表，完成后把结果或错误交回主线程。 */
public class FavoriteFolderFetchTask implements Runnable {
    public final PlayActivity activity;
    public final String mid;

    public FavoriteFolderFetchTask(PlayActivity activity, String mid) {
        this.activity = activity;
        this.mid = mid;
    }

    @Override
    public void run() {
        JSONArray list = null;
        String err = null;
        try {
            list = WebApiClient.getFavFolders(mid);
        } catch (Throwable e) {
            err = activity.getErrorMessage(e);
        }
        activity.mainHandler.post(new FavoriteFolderDialogTask(this, list, err));
    }
}
