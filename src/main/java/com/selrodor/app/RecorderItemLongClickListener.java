/*
 * Long-pressing a recording row opens its menu through showRecordingMenu.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

public class RecorderItemLongClickListener implements AdapterView.OnItemLongClickListener {
	public final RecorderActivity activity;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= activity.recordings.size()) {
			// True is returned even for an out-of-range position, so the long press is always
			// consumed and no normal click follows.
			return true;
		}
		File file = (File) activity.recordings.get(position);
		activity.showRecordingMenu(file);
		return true;
	}

	public RecorderItemLongClickListener(RecorderActivity paramRecorderActivity) {
		this.activity = paramRecorderActivity;
	}
}
