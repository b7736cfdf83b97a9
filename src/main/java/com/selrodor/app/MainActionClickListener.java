/*
 * Routes every click on its view to MainActivity.onActionButtonClick; it keeps no state besides
 * the activity.
 */
package com.selrodor.app;

import android.view.View;

public class MainActionClickListener implements View.OnClickListener {
	public final MainActivity activity;

	@Override
	public void onClick(View v) {
		this.activity.onActionButtonClick();
	}

	public MainActionClickListener(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}
}
