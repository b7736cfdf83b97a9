/*
 * Opens the rank list for the index fixed at construction when the attached view is clicked.
 */
package com.selrodor.app;

import android.view.View;

public class ZoneRankClickListener implements View.OnClickListener {
	public final ZoneActivity activity;
	public final int index;
	public ZoneRankClickListener(ZoneActivity a, int i) { this.activity = a; this.index = i; }
	public void onClick(View v) { activity.showRankList(index); }
}
