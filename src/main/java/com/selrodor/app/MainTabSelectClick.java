/*
 * Handles the main screen's shortcut tabs by index: 0 selects section 0 and scrolls to the top, 1
 * opens the user's dynamics, 3 opens the favorites shelf, and any other index selects section 2
 * and scrolls to its anchor.
 */
package com.selrodor.app;

import android.content.Intent;

public class MainTabSelectClick implements android.view.View.OnClickListener {
    public final MainActivity activity;
    public final int index;
    public MainTabSelectClick(MainActivity a, int i){ activity=a; index=i; }
    @Override public void onClick(android.view.View v) {
        if (index == 0) {
            activity.setSelectedSection(0);
            if (activity.scrollView != null) activity.scrollView.smoothScrollTo(0, 0);
        } else if (index == 1) {
            String uid = WebApiClient.getUserId();
            // Both account tabs require a login; when there is no user id they prompt for login
            // and stop.
            if (uid == null) { activity.promptLogin(); return; }
            Intent intent = new Intent(activity, DynamicsActivity.class);
            intent.putExtra("mid", uid);
            intent.putExtra("name", activity.accountNameText.getText().toString());
            activity.startActivity(intent);
        } else if (index == 3) {
            if (WebApiClient.getUserId() == null) { activity.promptLogin(); return; }
            Intent intent = new Intent(activity, ShelfActivity.class);
            intent.putExtra("mode", "fav");
            activity.startActivity(intent);
        } else {
            activity.setSelectedSection(2);
            // The scroll target sits 8 dp above the anchor and is clamped at 0, so an anchor near
            // the top never gives a negative scroll.
            if (activity.scrollView != null && activity.sectionAnchor != null)
                activity.scrollView.smoothScrollTo(0, Math.max(0, activity.sectionAnchor.getTop() - activity.dp(8.0F)));
        }
    }
}
