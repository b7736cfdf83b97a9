/*
 * Routes clicks on its view straight to MainActivity.onSecondaryButtonClick; it holds only the
 * activity reference.
 */
package com.selrodor.app;

import android.view.View;

public class MainLoadMoreClickListener implements View.OnClickListener {
	public final MainActivity activity;

	@Override
	public void onClick(View v) {
		this.activity.onSecondaryButtonClick();
	}

	public MainLoadMoreClickListener(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}
}
