/*
 * Feeds RelationActivity's user list to a ListView. Each JSON user is bound into a recycled
 * UserItemView; an empty list shows one centred status line instead.
 */
package com.selrodor.app;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import unnamed.ImageLoader;

public class RelationListAdapter extends BaseAdapter {
    public final Context context;
    public final RelationActivity activity;

    public RelationListAdapter(RelationActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row, the status line that shows loadingText.
        return activity.items.isEmpty() ? 1 : activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        // The placeholder row has no item, so it returns null.
        return position < activity.items.size() ? activity.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (activity.items.isEmpty()) {
            // Built fresh each time and never from convertView, because a recycled view may be a
            // UserItemView.
            TextView status = new TextView(context);
            status.setText(activity.loadingText);
            status.setTextColor(MainActivity.userSubTextColor);
            status.setTextSize(13);
            status.setGravity(Gravity.CENTER);
            status.setPadding(activity.dp(16), activity.dp(60), activity.dp(16), activity.dp(16));
            status.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
            ));
            return status;
        }
        UserItemView row = convertView instanceof UserItemView ? (UserItemView) convertView : new UserItemView(context);
        JSONObject user = (JSONObject) activity.items.get(position);
        // Missing fields get defaults; a blank or whitespace-only signature is replaced by a fixed
        // line.
        row.nameView.setText(user.optString("uname", "用户"));
        String sign = user.optString("sign", "").trim();
        row.signView.setText(sign.isEmpty() ? "这个人很神秘，什么都没写" : sign);
        String face = user.optString("face", "");
        if (!face.isEmpty()) {
            // The face URL is normalised, passed to buildSizedUrl with 120, and loaded into a 46dp
            // target.
            String url = ImageLoader.buildSizedUrl(ImageLoader.normalizeUrl(face), 120);
            ImageLoader.display(row.cover, url, activity.dp(46), activity.dp(46));
        } else row.cover.setImageBitmap(null);
        return row;
    }
}
