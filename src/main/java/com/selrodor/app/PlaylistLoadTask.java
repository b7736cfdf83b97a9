/*
 * Stores the loaded pages array on the PlayActivity and sets the panel state from its length.
 * pages must be non-null, since its length is read right away.
 */
package com.selrodor.app;

import org.json.JSONArray;

public class PlaylistLoadTask implements Runnable {
	public final PlayLoadRunnable loader;

	public final JSONArray pages;

	@Override
	public void run() {
		loader.activity.pagesArray = pages;
		loader.activity.setPanelState(loader.activity.pagesArray.length());
	}

	public PlaylistLoadTask(PlayLoadRunnable paramPlayLoadRunnable, JSONArray paramJSONArray) {
		this.loader = paramPlayLoadRunnable;
		this.pages = paramJSONArray;
	}
}
