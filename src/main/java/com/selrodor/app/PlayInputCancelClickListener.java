/*
 * Click handler that closes the PlayActivity input panel by calling hideInputPanel and does
 * nothing else.
 */
package com.selrodor.app;

import android.view.View;

public class PlayInputCancelClickListener implements View.OnClickListener {
	public final PlayActivity activity;

	@Override
	public void onClick(View v) {
		this.activity.hideInputPanel();
	}

	public PlayInputCancelClickListener(PlayActivity paramPlayActivity) {
		this.activity = paramPlayActivity;
	}
}
