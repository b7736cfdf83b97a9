/*
 * Runnable that calls refresh() on the main activity, so a refresh can be posted or delayed
 * through a handler.
 */
package com.selrodor.app;

public class MainRefreshRunnable implements Runnable {
    public final MainActivity activity;

    public MainRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresh();
    }
}
