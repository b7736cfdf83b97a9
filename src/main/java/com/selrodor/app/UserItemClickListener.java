/*
 * Click handler for one message row that opens UserActivity for the row's MessageItem, passing its id
 * as "mid", its title as "name" and a face URL built by MsgActivity.toDisplayText from its avatarUrl.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

public class UserItemClickListener implements View.OnClickListener {
    public final MessageAdapter owner;
    public final MessageItem item;

    public UserItemClickListener(MessageAdapter owner, MessageItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.owner.activity, UserActivity.class);
        // The id goes in as a String, so the receiving screen must read it with getStringExtra and
        // not as a numeric extra.
        intent.putExtra("mid", String.valueOf(this.item.id));
        intent.putExtra("name", this.item.title);
        intent.putExtra("face", MsgActivity.toDisplayText(this.item.avatarUrl));
        this.owner.activity.startActivity(intent);
    }
}
