/*
 * Fetches one page of a member's space dynamics and posts the outcome to the activity's handler as
 * a DynamicsLoadResultTask. A refresh requests from an empty offset; otherwise the request
 * continues from activity.offset.
 */
package com.selrodor.app;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicsLoadTask implements Runnable {
	public final DynamicsActivity activity;
	public final boolean refresh;

	@Override
	public void run() {
		ArrayList result = new ArrayList<>();
		// Single-element arrays hold the error, next offset and has-more flag for the result task.
		// The defaults mean no error, no offset and no more pages.
		String[] errorHolder = { null };
		String[] offsetHolder = { "" };
		boolean[] hasMoreHolder = { false };
		try {
			JSONObject resp = WebApiClient.getSpaceDynamic(
					activity.memberId, refresh ? "" : activity.offset);
			offsetHolder[0] = resp.optString("offset", "");
			hasMoreHolder[0] = resp.optBoolean("has_more", false);
			JSONArray arr = resp.optJSONArray("items");
			if (arr != null) {
				for (int i = 0; i < arr.length(); i++) {
					// Entries for which parseDynamic returns null are skipped.
					VideoCardData data = DynamicsActivity
							.parseDynamic(arr.optJSONObject(i));
					if (data != null) {
						result.add(data);
					}
				}
			}
		} catch (Throwable t) {
			// Any failure records only its message. result may still hold items added before the
			// throw, but the result task never adds them once an error is set.
			errorHolder[0] = t.getMessage();
		}
		final String[] err = errorHolder;
		final String[] offsets = offsetHolder;
		final boolean[] more = hasMoreHolder;
		final ArrayList list = result;
		activity.handler.post(new DynamicsLoadResultTask(this,
				err, offsets, more, list));
	}

	public DynamicsLoadTask(DynamicsActivity paramDynamicsActivity, boolean paramBoolean) {
		this.activity = paramDynamicsActivity;
		this.refresh = paramBoolean;
	}
}
