/*
 * Adds back every default book source whose name is missing from the activity's list, saves the
 * whole list, shows how many were added and switches to tab 2.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.Toast;

public class BuiltinSourceRestoreListener implements View.OnClickListener {
	public final NovelActivity activity;
	public BuiltinSourceRestoreListener(NovelActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		int added = 0;
		for (BookSource builtin : NovelUtil.defaultSources()) {
			boolean exists = false;
			for (BookSource source : activity.sources) {
				// Matching is by name only, so a changed source that keeps a builtin's name stops
				// that builtin from being restored.
				if (source.name.equals(builtin.name)) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				activity.sources.add(builtin);
				added++;
			}
		}
		// Saves even when nothing was added.
		NovelUtil.saveSources(activity, activity.sources);
		Toast.makeText(activity, added > 0 ? "已恢复 " + added + " 个内置书源" : "内置书源已存在", Toast.LENGTH_SHORT).show();
		activity.selectTab(2);
	}
}
