/*
 * Replaces the message list with freshly loaded sessions, refreshes the adapter and sets the
 * status line.
 */
package com.selrodor.app;

import java.util.ArrayList;

public class SessionsUpdateRunnable implements Runnable {
    public final LoadMessagesTask task;
    public final ArrayList sessions;
    public final String[] error;

    public SessionsUpdateRunnable(LoadMessagesTask task, ArrayList sessions, String[] error) {
        this.task = task;
        this.sessions = sessions;
        this.error = error;
    }

    @Override
    public void run() {
        this.task.activity.messages.clear();
        this.task.activity.messages.addAll(this.sessions);
        this.task.activity.adapter.notifyDataSetChanged();
        // With an empty list, a null error means no sessions were found rather than a failure;
        // otherwise the error text is shown. A non-empty list shows its count even when an error
        // was recorded.
        if (this.task.activity.messages.isEmpty()) {
            this.task.activity.statusText.setText(this.error[0] == null ? "暂无会话（B 站私信接口对第三方客户端有风控，可稍后重试）" : "加载失败：" + this.error[0]);
            return;
        }
        this.task.activity.statusText.setText("共 " + this.task.activity.messages.size() + " 个会话");
    }
}
