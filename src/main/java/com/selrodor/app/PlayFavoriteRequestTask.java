/*
 * Background request that passes aid, groupId and itemId to WebApiClient.updateFavorite. It then
 * posts a FavoriteToggleTask with the error message, or with null on success.
 */
package com.selrodor.app;

/** 后台切换收藏状态（收藏/取消收藏）。 */
public class PlayFavoriteRequestTask implements Runnable {
    public final PlayActivity activity;
    public final String groupId;
    public final String itemId;
    public PlayFavoriteRequestTask(PlayActivity activity, String groupId, String itemId) {
        this.activity = activity;
        this.groupId = groupId;
        this.itemId = itemId;
    }
    @Override
    public void run() {
        String err = null;
        try { WebApiClient.updateFavorite(activity.aid, groupId, itemId); }
        catch (Throwable e) { err = activity.getErrorMessage(e); }
        activity.mainHandler.post(new FavoriteToggleTask(this, err));
    }
}
