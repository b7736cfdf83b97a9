/*
 * When clicked, opens the comment panel on the play screen and ignores the clicked view.
 */
package com.selrodor.app;

import android.view.View;

public class PlayCommentPanelClickListener implements View.OnClickListener {
	public final PlayActivity activity;
	public PlayCommentPanelClickListener(PlayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.openCommentPanel();
	}
}
