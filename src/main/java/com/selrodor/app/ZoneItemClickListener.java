/*
 * Click listener for a zone upload card: it opens PlayActivity with the card's bvid, or with an
 * av-prefixed aid when bvid is missing.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

/** 空间投稿卡片的点击监听器，提取 bvid 后跳转播放页。 */
public class ZoneItemClickListener implements View.OnClickListener {
    public final ZoneActivity activity;
    public final JSONObject v;
    public ZoneItemClickListener(ZoneActivity activity, JSONObject v) { this.activity = activity; this.v = v; }
    @Override
    public void onClick(View unused) {
        try {
            String bvid = v.optString("bvid", "");
            // An empty or missing bvid falls back to "av" plus the aid. For example, aid 170001
            // gives av170001, and a missing aid gives av0.
            String id = bvid.isEmpty() ? "av" + v.optLong("aid", 0) : bvid;
            Intent it = new Intent(activity, com.selrodor.app.PlayActivity.class);
            it.putExtra("bvid", id);
            activity.startActivity(it);
        } catch (Throwable e) {}
    }
}
