/*
 * Checks a novel search before starting it. An empty keyword shows a toast. An empty source list
 * shows a toast and switches to tab 2.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class NovelSearchClickListener implements View.OnClickListener {
	public final NovelActivity activity;

	public final EditText searchInput;

	@Override
	public void onClick(View v) {
		// Trimming means input made only of whitespace counts as empty.
		String keyword = searchInput.getText().toString().trim();
		if (keyword.isEmpty()) {
			Toast.makeText(activity, "请输入书名", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Sources are checked only after the keyword, so an empty keyword never triggers the tab
		// switch.
		if (activity.sources.isEmpty()) {
			Toast.makeText(activity, "还没有书源，请先到「书源」添加",
					Toast.LENGTH_LONG).show();
			activity.selectTab(2);
			return;
		}
		activity.searchNovels(keyword);
	}

	public NovelSearchClickListener(NovelActivity paramNovelActivity, EditText paramEditText) {
		this.activity = paramNovelActivity;
		this.searchInput = paramEditText;
	}
}
