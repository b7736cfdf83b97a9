/*
 * Opens the player for a tapped video on a user's page, passing the item id as the bvid extra.
 */
package com.selrodor.app;

import android.content.Intent;

import unnamed.MediaItem;

public class UserVideoItemClick implements android.widget.AdapterView.OnItemClickListener {
    public final UserActivity activity;
    public UserVideoItemClick(UserActivity a){ activity=a; }
    @Override public void onItemClick(android.widget.AdapterView p, android.view.View v, int i, long id) {
        // Position 0 is the list header
        int idx = i - 1;
        // A tap on the header (idx -1) or past the end of posts is ignored; for example, row 3
        // opens posts[2].
        if (idx < 0 || idx >= activity.posts.size()) return;
        MediaItem item = (MediaItem) activity.posts.get(idx);
        if (item.isIdEmpty()) return;
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("bvid", item.id);
        activity.startActivity(intent);
    }
}
