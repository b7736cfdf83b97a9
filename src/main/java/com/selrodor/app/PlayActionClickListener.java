/*
 * Calls PlayActivity.toggleLike on every click of the attached view.
 */
package com.selrodor.app;

import android.view.View;

public class PlayActionClickListener implements View.OnClickListener {
	public final PlayActivity activity;
	public PlayActionClickListener(PlayActivity a) { this.activity = a; }
	public void onClick(View v) { activity.toggleLike(); }
}
