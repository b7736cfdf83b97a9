/*
 * Click handler that closes the PlayActivity input panel by calling hideInputPanel and does
 * nothing else.
 */
package com.selrodor.app;

import android.view.View;

public class PlayActionClickListener3 implements View.OnClickListener {
	public final PlayActivity activity;

	@Override
	public void onClick(View v) {
		this.activity.hideInputPanel();
	}

	public PlayActionClickListener3(PlayActivity paramPlayActivity) {
		this.activity = paramPlayActivity;
	}
}
