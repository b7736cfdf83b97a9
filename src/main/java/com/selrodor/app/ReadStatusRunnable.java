/*
 * Reports a bulk mark-read: all synced once successes reach total, a partial notice
 * otherwise (3 of 5 shows 3/5), or a local-only notice at zero; then shows the session count.
 */
package com.selrodor.app;

import android.widget.Toast;

public class ReadStatusRunnable implements Runnable {
    public final ExecutorAwaitTask task;
    public ReadStatusRunnable(ExecutorAwaitTask t) { task = t; }
    @Override public void run() {
        String msg;
        if (task.counter.get() >= task.total) msg = "已全部标记为已读";
        else if (task.counter.get() > 0) msg = "已清除红点（" + task.counter.get() + "/" + task.total + " 已同步服务端）";
        else msg = "已清除红点（部分接口受限）";
        Toast.makeText(task.activity, msg, Toast.LENGTH_SHORT).show();
        task.activity.statusText.setText("共 " + task.activity.messages.size() + " 个会话");
    }
}
