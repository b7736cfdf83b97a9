/*
 * Runnable for a failed RelationLoadTask: it puts a failure message that includes
 * error.getMessage() into the activity's loadingText, makes the adapter refresh and shows the same
 * text in a long toast.
 */
package com.selrodor.app;

import android.widget.Toast;

/** 关联列表加载失败：更新提示文字并弹出 Toast */
public class LoadErrorUpdater implements Runnable {
    public final RelationLoadTask owner;
    public final Throwable error;

    public LoadErrorUpdater(RelationLoadTask owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    public void run() {
        owner.activity.loadingText = "加载失败：" + error.getMessage();
        owner.activity.adapter.notifyDataSetChanged();
        Toast.makeText(owner.activity, owner.activity.loadingText, Toast.LENGTH_LONG).show();
    }
}
