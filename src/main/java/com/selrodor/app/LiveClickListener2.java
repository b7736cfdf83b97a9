/*
 * Click handler that hands every click on its view to LiveActivity.cycleScreenMode, with no state
 * of its own.
 */
package com.selrodor.app;

import android.view.View;

public class LiveClickListener2 implements View.OnClickListener {
	public final LiveActivity activity;

	@Override
	public void onClick(View v) {
		this.activity.cycleScaleMode();
	}

	public LiveClickListener2(LiveActivity paramLiveActivity) {
		this.activity = paramLiveActivity;
	}
}
