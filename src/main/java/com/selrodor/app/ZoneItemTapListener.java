package com.selrodor.app;

import android.view.View;

public class ZoneItemTapListener implements View.OnClickListener {
	public final ZoneActivity activity;
	public final int index;
	public ZoneItemTapListener(ZoneActivity a, int i) { this.activity = a; this.index = i; }
	public void onClick(View v) { activity.showRankList(index); }
}
