/*
 * Loads the users the account follows on a worker thread. On success the activity's list is
 * replaced on its handler, with an empty-state line when there are none; a failure goes to
 * LoadErrorUpdater.
 */
package com.selrodor.app;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelationLoadTask implements Runnable {
    public final RelationActivity activity;

    public RelationLoadTask(RelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONArray arr = WebApiClient.getFollowings();
            final ArrayList<JSONObject> users = new ArrayList<JSONObject>();
            for (int i = 0; arr != null && i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                if (o != null) users.add(o);
            }
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    activity.items.clear();
                    activity.items.addAll(users);
                    activity.loadingText = "还没有关注任何人";
                    activity.adapter.notifyDataSetChanged();
                }
            });
        } catch (Throwable t) {
            activity.handler.post(new LoadErrorUpdater(this, t));
        }
    }
}
