/*
 * The branch taken follows the request's itemId, not any content of the server reply.
 */
package com.selrodor.app;

/** 收藏接口完成后回主线程：无错则更新本地收藏计数与状态，出错则交给 handleLoginError。 */
public class FavoriteToggleTask implements Runnable {
    public final PlayFavoriteRequestTask task;
    public final String errorText;

    public FavoriteToggleTask(PlayFavoriteRequestTask task, String errorText) {
        this.task = task;
        this.errorText = errorText;
    }

    @Override
    public void run() {
        if (errorText != null) {
            task.activity.handleLoginError(errorText);
            return;
        }
        // A non-empty itemId means the request removed the favorite: the flag clears and
        // coinCount2 drops by one, but never below 0.
        if (!task.itemId.isEmpty()) {
            task.activity.fullscreenLocked = false;
            task.activity.coinCount2 = Math.max(0, task.activity.coinCount2 - 1);
            task.activity.showToast("已取消收藏");
        } else {
            task.activity.fullscreenLocked = true;
            // Only the first comma-separated groupId is kept; for example, "12,34" stores "12".
            task.activity.favFolderId = task.groupId.split(",")[0];
            task.activity.coinCount2++;
            task.activity.showToast("已收藏");
        }
        // Runs for both branches, so the shown counts match the updated values.
        task.activity.refreshActionCounts();
    }
}
