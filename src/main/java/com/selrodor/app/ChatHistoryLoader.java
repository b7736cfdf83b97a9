/*
 * Fetches up to 50 messages of the activity's conversation on a worker thread, maps them to
 * ChatMessage rows, and always posts the result and any error text to the activity's handler.
 */
package com.selrodor.app;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatHistoryLoader implements Runnable {
    public final ChatActivity activity;
    public ChatHistoryLoader(ChatActivity a) { activity = a; }
    @Override public void run() {
        final ArrayList<ChatMessage> msgs = new ArrayList<ChatMessage>();
        final String[] fetchError = new String[1];
        try {
            JSONArray arr = WebApiClient.getSessionMessages(activity.talkerId, 0L, 50);
            String myId = WebApiClient.getUserId();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject m = arr.optJSONObject(i);
                if (m == null) continue;
                ChatMessage cm = new ChatMessage();
                // Ownership compares the sender id as decimal text with the logged-in id; a
                // missing sender reads as 0.
                cm.mine = String.valueOf(m.optLong("sender_uid", 0L)).equals(myId);
                cm.time = m.optLong("timestamp", 0L) * 1000L;
                cm.text = WebApiClient.getMessagePreview(m);
                // Messages with no preview text are dropped.
                if (cm.text != null && !cm.text.isEmpty()) msgs.add(cm);
            }
        } catch (Throwable t) {
            fetchError[0] = t.getMessage();
        }
        activity.handler.post(new ChatLoadedRunnable(this, msgs, fetchError));
    }
}
