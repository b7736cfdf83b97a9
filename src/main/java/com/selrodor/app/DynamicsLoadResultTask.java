/*
 * Applies one dynamics page fetched by DynamicsLoadTask, run from the activity's handler.
 * Single-element arrays carry the worker's error, next offset and has-more flag. On error, the
 * status text is set, a refresh clears the list, load-more is hidden and a toast shows. On
 * success, the offset and flag are stored and the new items are appended.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

public class DynamicsLoadResultTask implements Runnable {

	public final String[] errors;

	public final String[] offsets;

	public final boolean[] hasMore;

	public final ArrayList items;

	public final DynamicsLoadTask loader;

	@Override
	public void run() {
		// loading is cleared first, before the finishing check, so it is reset on every outcome.
		loader.activity.loading = false;
		if (loader.activity.isFinishing()) {
			return;
		}
		if (errors[0] != null) {
			loader.activity.statusText = "加载失败："
					+ errors[0];
			if (loader.refresh) {
				loader.activity.items.clear();
			}
			loader.activity.adapter.notifyDataSetChanged();
			loader.activity.loadMoreView.setVisibility(View.GONE);
			Toast.makeText(loader.activity,
					loader.activity.statusText, Toast.LENGTH_LONG)
					.show();
			return;
		}
		// Offset and hasMore change only on success, so after an error the old offset remains for
		// the next request.
		loader.activity.offset = offsets[0];
		loader.activity.hasMore = hasMore[0];
		if (loader.refresh) {
			loader.activity.items.clear();
		}
		loader.activity.items.addAll(items);
		// The empty-state text is set only when the whole list is empty, not when a page merely
		// adds nothing.
		if (loader.activity.items.isEmpty()) {
			loader.activity.statusText = "TA 还没有发过动态";
		}
		loader.activity.adapter.notifyDataSetChanged();
		loader.activity.loadMoreView
				.setVisibility(loader.activity.hasMore ? View.VISIBLE
						: View.GONE);
		loader.activity.loadMoreView.setText("加载更多");
	}

	public DynamicsLoadResultTask(DynamicsLoadTask paramDynamicsLoadTask, String[] paramArrayOfString1, String[] paramArrayOfString2, boolean[] paramArrayOfboolean, ArrayList paramArrayList) {
		this.loader = paramDynamicsLoadTask;
		this.errors = paramArrayOfString1;
		this.offsets = paramArrayOfString2;
		this.hasMore = paramArrayOfboolean;
		this.items = paramArrayList;
	}
}
