/*
 * Loads the private-message sessions on a worker thread. Each session becomes a MessageItem with
 * the talker's id, name and avatar, a preview of the last message, its time and the unread count.
 * The list and any error go to SessionsUpdateRunnable on the activity's handler; talkers whose name
 * or avatar the session did not carry are then looked up by UserProfileRefresher.
 */
package com.selrodor.app;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadMessagesTask implements Runnable {
    public final MsgActivity activity;

    public LoadMessagesTask(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<MessageItem> list = new ArrayList<MessageItem>();
        ArrayList<MessageItem> unnamed = new ArrayList<MessageItem>();
        String[] error = new String[1];
        try {
            JSONArray sessions = WebApiClient.getSessions();
            for (int i = 0; sessions != null && i < sessions.length(); i++) {
                JSONObject s = sessions.optJSONObject(i);
                if (s == null) continue;
                MessageItem item = new MessageItem();
                item.id = s.optLong("talker_id", 0L);
                item.unreadCount = s.optInt("unread_count", 0);
                JSONObject last = s.optJSONObject("last_msg");
                if (last != null) {
                    item.timestamp = last.optLong("timestamp", 0L);
                    String preview = WebApiClient.getMessagePreview(last);
                    item.author = preview == null ? "" : preview;
                }
                item.date = MsgActivity.formatTime(item.timestamp);
                JSONObject account = s.optJSONObject("account_info");
                if (account != null) {
                    item.title = account.optString("name", "");
                    item.avatarUrl = account.optString("pic_url", "");
                }
                if (item.title.isEmpty() || item.avatarUrl.isEmpty()) unnamed.add(item);
                // Until the profile arrives the row is labelled with the talker's id.
                if (item.title.isEmpty()) item.title = "用户 " + item.id;
                list.add(item);
            }
        } catch (Throwable t) {
            error[0] = t.getMessage();
        }
        activity.handler.post(new SessionsUpdateRunnable(this, list, error));
        if (!unnamed.isEmpty()) new UserProfileRefresher(this, unnamed).run();
    }
}
