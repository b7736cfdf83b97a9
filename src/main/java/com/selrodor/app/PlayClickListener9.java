/*
 * Click handler whose only job is to call PlayActivity.postComment for the bound activity.
 */
package com.selrodor.app;

import android.view.View;

public class PlayClickListener9 implements View.OnClickListener {
	public final PlayActivity activity;

	@Override
	public void onClick(View v) {
		this.activity.postComment();
	}

	public PlayClickListener9(PlayActivity paramPlayActivity) {
		this.activity = paramPlayActivity;
	}
}
