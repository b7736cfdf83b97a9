/*
 * Click listener that opens PlayActivity, passing the captured bvid and title as the extras "bvid"
 * and "ptitle".
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

/** Opens PlayActivity for the given bvid. */
public class OpenPlayClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String bvid;
    public final String title;

    public OpenPlayClickListener(MainActivity activity, String bvid, String title) {
        this.activity = activity;
        this.bvid = bvid;
        this.title = title;
    }

    public void onClick(View v) {
        // An empty bvid leaves nothing to play, so the click does nothing.
        if (bvid.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, PlayActivity.class);
        intent.putExtra("bvid", bvid);
        intent.putExtra("ptitle", title);
        activity.startActivity(intent);
    }
}
