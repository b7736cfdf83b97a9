/*
 * Click handler that hands every click on its view to LiveActivity.cycleScaleMode, with no state
 * of its own.
 */
package com.selrodor.app;

import android.view.View;

public class LiveScaleModeClickListener implements View.OnClickListener {
	public final LiveActivity activity;

	@Override
	public void onClick(View v) {
		this.activity.cycleScaleMode();
	}

	public LiveScaleModeClickListener(LiveActivity paramLiveActivity) {
		this.activity = paramLiveActivity;
	}
}
