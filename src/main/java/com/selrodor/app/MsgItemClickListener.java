/*
 * Opens ChatActivity for the tapped message row, passing that conversation's ID, title and avatar
 * URL as intent extras.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

public class MsgItemClickListener implements AdapterView.OnItemClickListener {
    public final MsgActivity activity;

    public MsgItemClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Rejects positions outside the messages list, such as header or footer rows, or a list
        // that shrank after the tap.
        if (position < 0 || position >= activity.messages.size()) return;
        // The list must hold MessageItem objects; anything else throws ClassCastException.
        MessageItem item = (MessageItem) activity.messages.get(position);
        Intent intent = new Intent(activity, ChatActivity.class);
        // The extras use the keys talkerId, name and face.
        intent.putExtra("talkerId", item.id);
        intent.putExtra("name", item.title);
        intent.putExtra("face", item.avatarUrl);
        activity.startActivity(intent);
    }
}
