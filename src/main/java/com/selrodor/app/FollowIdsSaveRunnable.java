/*
 * Runnable that saves the followed ids for the web login activity through
 * WebApiClient.saveFollowIds.
 */
package com.selrodor.app;

public class FollowIdsSaveRunnable implements Runnable {
    public final WebViewLoginActivity activity;

    public FollowIdsSaveRunnable(WebViewLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WebApiClient.saveFollowIds(activity);
    }
}
