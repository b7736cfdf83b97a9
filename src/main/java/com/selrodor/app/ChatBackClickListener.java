/*
 * Closes the chat screen when tapped.
 */
package com.selrodor.app;

import android.view.View;

public class ChatBackClickListener implements View.OnClickListener {
    public final ChatActivity activity;

    public ChatBackClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
