/*
 * Opens a user's profile screen when a row in the relation list is tapped, passing the row's mid,
 * uname as name, and face as intent extras.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/** 关系列表项点击进入用户主页 */
public class RelationItemClickListener implements AdapterView.OnItemClickListener {
        public final RelationActivity activity;

        public RelationItemClickListener(RelationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
            // Positions outside the current item list, such as a click arriving after the list
            // shrank, are ignored.
            if (pos < 0 || pos >= activity.items.size()) return;
            JSONObject o = activity.items.get(pos);
            Intent it = new Intent(activity, UserActivity.class);
            // Missing keys are passed on as empty strings.
            it.putExtra("mid", o.optString("mid", ""));
            it.putExtra("name", o.optString("uname", ""));
            it.putExtra("face", o.optString("face", ""));
            activity.startActivity(it);
        }
    }
