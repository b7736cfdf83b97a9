/*
 * Shows the outcome of a ranking load: ZoneLoadTask fills the one-element arrays on its thread and
 * posts this task, which swaps the placeholder view for either an error label or one video row per
 * JSON object. Both arrays are read here only after the post.
 */
package com.selrodor.app;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZoneRenderTask implements Runnable {
    public final ZoneLoadTask owner;
    public final String[] errors;
    public final JSONArray[] results;

    public ZoneRenderTask(ZoneLoadTask loader, String[] errors, JSONArray[] results) {
        this.owner = loader;
        this.errors = errors;
        this.results = results;
    }

    @Override
    public void run() {
        // The placeholder TextView passed to ZoneLoadTask is removed first, so it never stays next
        // to the real content.
        owner.activity.content.removeView(owner.view);
        // If the load threw with a null message, errors[0] and results[0] are both null, so the
        // label ends with the empty-list text.
        if (errors[0] != null || results[0] == null || results[0].length() == 0) {
            TextView empty = new TextView(owner.activity);
            String msg = errors[0];
            empty.setText("该分区暂时加载失败：" + (msg == null ? "空列表" : msg));
            empty.setTextColor(MainActivity.errorColor);
            empty.setPadding(owner.activity.dp(20.0F), owner.activity.dp(30.0F), owner.activity.dp(20.0F), owner.activity.dp(20.0F));
            owner.activity.content.addView(empty, new LinearLayout.LayoutParams(-1, -2));
            return;
        }
        for (int i = 0; i < results[0].length(); i++) {
            JSONObject item = results[0].optJSONObject(i);
            // Entries that are not JSON objects are skipped, so a result of length 5 with one bad
            // entry adds 4 rows.
            if (item != null) owner.activity.content.addView(owner.activity.buildVideoItem(item));
        }
    }
}
