/*
 * Handles a pick in the selection dialog. The dialog is always dismissed. Only an index that
 * differs from currentEpisodeIndex triggers flipCoverOut with a QualitySelectTask carrying that
 * index.
 */
package com.selrodor.app;

import android.content.DialogInterface;

public class QualityDialogListener implements DialogInterface.OnClickListener {
	public final PlayActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 选中项未变化则直接返回
		if (which == activity.currentEpisodeIndex) {
			return;
		}
		activity.flipCoverOut(new QualitySelectTask(this, which));
	}

	public QualityDialogListener(PlayActivity paramPlayActivity) {
		this.activity = paramPlayActivity;
	}
}
