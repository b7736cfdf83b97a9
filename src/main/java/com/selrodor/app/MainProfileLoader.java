/*
 * Loads a user page off the UI thread. It fetches the card, relation stats and page 1 of space
 * videos for query, each in its own try so a failure leaves only that slot null. Results travel in
 * one-element arrays to MainProfileUpdateTask, which is posted on uiHandler after all fetches
 * finish.
 */
package com.selrodor.app;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainProfileLoader implements Runnable {
    public final MainActivity activity;
    public final String query;

    public MainProfileLoader(MainActivity activityRef, String name) {
        this.activity = activityRef;
        this.query = name;
    }

    public void run() {
        final JSONObject[] cardObj = new JSONObject[]{null};
        final JSONObject[] statObj = new JSONObject[]{null};
        final JSONArray[] videosArr = new JSONArray[]{null};
        try {
            cardObj[0] = WebApiClient.getUserCard(query);
        } catch (Throwable ignored) {
        }
        // Must run after the card fetch. The account's level_info goes into the "card" child when
        // present, else into the card response itself, and is skipped if either side is missing.
        try {
            JSONObject nav = WebApiClient.getNavInfo();
            JSONObject levelInfo = nav.optJSONObject("level_info");
            if (levelInfo != null && cardObj[0] != null) {
                JSONObject card = cardObj[0].optJSONObject("card");
                if (card == null) card = cardObj[0];
                card.put("level_info", levelInfo);
            }
        } catch (Throwable ignored) {
        }
        try {
            statObj[0] = WebApiClient.getRelationStat(query);
        } catch (Throwable ignored) {
        }
        try {
            videosArr[0] = WebApiClient.getSpaceVideos(query, 1);
        } catch (Throwable ignored) {
        }
        activity.uiHandler.post(new MainProfileUpdateTask(this, cardObj, statObj, videosArr));
    }
}
