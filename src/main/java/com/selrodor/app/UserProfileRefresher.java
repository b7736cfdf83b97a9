/*
 * Fills in the name and avatar of message rows whose session carried none, one user card at a
 * time, then has the inbox list redrawn once. A row whose card fails keeps its placeholder.
 */
package com.selrodor.app;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserProfileRefresher implements Runnable {
    public final LoadMessagesTask host;
    public final ArrayList<MessageItem> items;

    public UserProfileRefresher(LoadMessagesTask host, ArrayList<MessageItem> items) {
        this.host = host;
        this.items = items;
    }

    @Override
    public void run() {
        boolean changed = false;
        for (MessageItem item : items) {
            try {
                JSONObject data = WebApiClient.getUserCard(String.valueOf(item.id));
                JSONObject card = data == null ? null : data.optJSONObject("card");
                if (card == null) continue;
                String name = card.optString("name", "");
                String face = card.optString("face", "");
                if (!name.isEmpty()) item.title = name;
                if (!face.isEmpty()) item.avatarUrl = face;
                changed = true;
            } catch (Throwable ignored) {
            }
        }
        if (changed) host.activity.handler.post(new ProfileUpdateRunnable(this));
    }
}
