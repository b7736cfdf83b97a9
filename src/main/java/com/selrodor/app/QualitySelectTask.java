/*
 * Passed to flipCoverOut by QualityDialogListener. When it runs, it stores the picked index as
 * currentEpisodeIndex, resets pageIndex to 0 and restarts playback with the saved decoder.
 */
package com.selrodor.app;

public class QualitySelectTask implements Runnable {
	public final QualityDialogListener listener;

	public final int index;

	@Override
	public void run() {
		PlayActivity activity = listener.activity;
		activity.currentEpisodeIndex = index;
		activity.pageIndex = 0;
		activity.startPlayback(SettingsStore.getDecoder(activity));
	}

	public QualitySelectTask(QualityDialogListener paramQualityDialogListener, int paramInt) {
		this.listener = paramQualityDialogListener;
		this.index = paramInt;
	}
}
