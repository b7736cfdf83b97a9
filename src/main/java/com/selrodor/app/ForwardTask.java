/*
 * When run, hands the NovelLoader's results and bookKey to its activity's showSearchResults.
 */
package com.selrodor.app;

public class ForwardTask implements Runnable {
	public final NovelLoader task;

	@Override
	public void run() {
		task.activity.showSearchResults(task.results, task.bookKey);
	}

	public ForwardTask(NovelLoader paramNovelLoader) {
		this.task = paramNovelLoader;
	}
}
