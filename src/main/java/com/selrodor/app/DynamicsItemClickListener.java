/*
 * Opens PlayActivity for the tapped dynamic card, passing its bvid as the extra.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

// 点击动态卡片跳转播放页（无 bvid 或不可播放的条目忽略）
public class DynamicsItemClickListener implements AdapterView.OnItemClickListener {
	public final DynamicsActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions outside the items list are ignored, so get never throws an index error here.
		if (position < 0 || position >= activity.items.size()) {
			return;
		}
		VideoCardData item = (VideoCardData) activity.items.get(position);
		if (item.unplayable || item.bvid.isEmpty()) {
			return;
		}
		Intent intent = new Intent(activity, PlayActivity.class);
		intent.putExtra("bvid", item.bvid);
		activity.startActivity(intent);
	}

	public DynamicsItemClickListener(DynamicsActivity paramDynamicsActivity) {
		this.activity = paramDynamicsActivity;
	}
}
