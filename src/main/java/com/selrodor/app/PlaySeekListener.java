/*
 * Seeks PlayActivity to the bar's progress on user changes only.
 */
package com.selrodor.app;

import android.widget.SeekBar;

public class PlaySeekListener implements SeekBar.OnSeekBarChangeListener {
	public final PlayActivity activity;
	public PlaySeekListener(PlayActivity a) { this.activity = a; }
	public void onProgressChanged(SeekBar s, int p, boolean user) {
		// Progress changes made in code are ignored, so updating the bar never seeks back.
		if (!user) return; activity.seekTo(p);
	}
	public void onStartTrackingTouch(SeekBar s) {}
	public void onStopTrackingTouch(SeekBar s) {}
}
