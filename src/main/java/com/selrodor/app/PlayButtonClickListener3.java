/*
 * Routes clicks on the attached view to PlayActivity.onTapGesture, sharing the activity's tap
 * handling.
 */
package com.selrodor.app;

import android.view.View;

public class PlayButtonClickListener3 implements View.OnClickListener {
	public final PlayActivity activity;
	public PlayButtonClickListener3(PlayActivity a) { this.activity = a; }
	public void onClick(View v) { activity.onTapGesture(); }
}
