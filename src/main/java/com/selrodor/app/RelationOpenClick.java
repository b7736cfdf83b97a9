/*
 * The 关注 count on the profile page: opens the list of users the account follows, or asks for a
 * login when there is no user id.
 */
package com.selrodor.app;

import android.content.Intent;

public class RelationOpenClick implements android.view.View.OnClickListener {
    public final MainActivity activity;
    public RelationOpenClick(MainActivity a) { activity = a; }
    @Override public void onClick(android.view.View v) {
        if (WebApiClient.getUserId() == null) { activity.promptLogin(); return; }
        activity.startActivity(new Intent(activity, RelationActivity.class));
    }
}
