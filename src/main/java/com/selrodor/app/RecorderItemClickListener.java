/*
 * Tapping a recording row toggles playback of that file through RecorderActivity.togglePlayback.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

public class RecorderItemClickListener implements AdapterView.OnItemClickListener {
	public final RecorderActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Checking against recordings keeps get from throwing on an out-of-range position.
		if (position < 0 || position >= activity.recordings.size()) {
			return;
		}
		File file = (File) activity.recordings.get(position);
		activity.togglePlayback(file);
	}

	public RecorderItemClickListener(RecorderActivity paramRecorderActivity) {
		this.activity = paramRecorderActivity;
	}
}
