/*
 * On click, calls MsgActivity.loadMessages to reload the message list.
 */
package com.selrodor.app;

import android.view.View;

public class MsgBackClickListener implements View.OnClickListener {
    public final MsgActivity activity;

    public MsgBackClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMessages();
    }
}
