/*
 * Click listener that opens MsgActivity from the MainActivity it holds, using an explicit intent
 * with no extras.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

public class OpenMsgListener implements View.OnClickListener {
    public final MainActivity activity;

    public OpenMsgListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, MsgActivity.class));
    }
}
