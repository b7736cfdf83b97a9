/*
 * Runs on the chat handler after a send throws: it marks the pending message failed, redraws the
 * list and shows a long toast with the error text.
 */
package com.selrodor.app;

import android.widget.Toast;

public class ChatSendFailedRunnable implements Runnable {
    public final ChatSendTask sender;
    public final Throwable error;
    public ChatSendFailedRunnable(ChatSendTask s, Throwable e) { sender = s; error = e; }
    @Override public void run() {
        sender.chatMessage.failed = true;
        sender.activity.adapter.notifyDataSetChanged();
        Toast.makeText(sender.activity, "发送失败：" + error.getMessage(), Toast.LENGTH_LONG).show();
    }
}
