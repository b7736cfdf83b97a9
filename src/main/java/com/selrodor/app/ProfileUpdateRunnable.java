/*
 * Posted by the profile refresher to redraw the list through the hosting activity's adapter.
 */
package com.selrodor.app;

public class ProfileUpdateRunnable implements Runnable {
    public final UserProfileRefresher refresher;

    public ProfileUpdateRunnable(UserProfileRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        this.refresher.host.activity.adapter.notifyDataSetChanged();
    }
}
