/*
 * Applies a conversation's history on the chat screen's handler: replaces the messages, redraws
 * the list and scrolls to the newest one. An error is shown in the status line and as a toast; an
 * empty history without error shows a hint instead.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public class ChatLoadedRunnable implements Runnable {
    public final ChatHistoryLoader loader;
    public final ArrayList<ChatMessage> messages;
    public final String[] error;

    public ChatLoadedRunnable(ChatHistoryLoader loader, ArrayList<ChatMessage> messages, String[] error) {
        this.loader = loader;
        this.messages = messages;
        this.error = error;
    }

    @Override
    public void run() {
        ChatActivity activity = loader.activity;
        if (activity.isFinishing()) return;
        // Rows are shown oldest first, whatever order the server sends them in.
        java.util.Collections.sort(messages, new java.util.Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage a, ChatMessage b) {
                return Long.compare(a.time, b.time);
            }
        });
        activity.messages.clear();
        activity.messages.addAll(messages);
        activity.adapter.notifyDataSetChanged();
        if (activity.listView != null && !activity.messages.isEmpty()) {
            activity.listView.setSelection(activity.messages.size() - 1);
        }
        if (activity.statusView != null) {
            if (error[0] != null) {
                activity.statusView.setText("加载失败：" + error[0]);
                activity.statusView.setVisibility(View.VISIBLE);
            } else if (activity.messages.isEmpty()) {
                activity.statusView.setText("还没有消息，发一条打个招呼吧");
                activity.statusView.setVisibility(View.VISIBLE);
            } else {
                activity.statusView.setVisibility(View.GONE);
            }
        }
        if (error[0] != null) Toast.makeText(activity, "加载失败：" + error[0], Toast.LENGTH_LONG).show();
    }
}
