/*
 * Sends one chat message to the activity's talker on a worker thread. Success posts nothing; only
 * a failure is posted back so the message can be marked.
 */
package com.selrodor.app;

public class ChatSendTask implements Runnable {
    public final ChatActivity activity;
    public final String text;
    public final ChatMessage chatMessage;
    public ChatSendTask(ChatActivity a, String t, ChatMessage m) { activity = a; text = t; chatMessage = m; }
    @Override public void run() {
        try {
            WebApiClient.sendMessage(activity.talkerId, text);
        } catch (Throwable t) {
            activity.handler.post(new ChatSendFailedRunnable(this, t));
        }
    }
}
