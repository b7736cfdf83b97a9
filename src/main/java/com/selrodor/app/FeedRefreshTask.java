/*
 * Loads the followings list and, only when it is non-empty, posts a VisitsUploadTask carrying it
 * to the page's handler. An exception or an empty list ends the run silently.
 */
package com.selrodor.app;

import org.json.JSONArray;

public class FeedRefreshTask implements Runnable {
    public final UpFeedView owner;

    public FeedRefreshTask(UpFeedView page) {
        this.owner = page;
    }

    @Override
    public void run() {
        JSONArray followings;
        try {
            followings = WebApiClient.getFollowings();
        } catch (Throwable ignored) {
            return;
        }
        if (followings == null || followings.length() == 0) return;
        owner.handler.post(new VisitsUploadTask(this, followings));
    }
}
