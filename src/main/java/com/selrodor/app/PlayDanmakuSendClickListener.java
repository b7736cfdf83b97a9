/*
 * Click handler whose only job is to call PlayActivity.postComment for the bound activity.
 */
package com.selrodor.app;

import android.view.View;

public class PlayDanmakuSendClickListener implements View.OnClickListener {
	public final PlayActivity activity;

	@Override
	public void onClick(View v) {
		this.activity.postComment();
	}

	public PlayDanmakuSendClickListener(PlayActivity paramPlayActivity) {
		this.activity = paramPlayActivity;
	}
}
