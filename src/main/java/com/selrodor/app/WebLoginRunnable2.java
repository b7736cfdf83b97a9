/*
 * Runnable that saves the followed ids for the web login activity through
 * WebApiClient.saveFollowIds.
 */
package com.selrodor.app;

public class WebLoginRunnable2 implements Runnable {
    public final WebViewLoginActivity activity;

    public WebLoginRunnable2(WebViewLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WebApiClient.saveFollowIds(activity);
    }
}
