/*
 * Builds a novel's table of contents off the main thread. It fetches the source page in the
 * configured charset and cuts out each entry with the BookSource patterns. It then takes a cleaned
 * name and a link resolved against the page URL. Either the finished list or the error is posted
 * back through the activity's main handler.
 */
package com.selrodor.app;

import java.util.ArrayList;

/** 拉目录 */
public class NovelLoadTask implements Runnable {
	public final NovelActivity activity;
	public final ChapterItem source;
	public final BookSource config;
	public NovelLoadTask(NovelActivity a, ChapterItem u, BookSource w) {
		this.activity = a; this.source = u; this.config = w;
	}
	public void run() {
		ArrayList<KeyValuePair> list = new ArrayList<KeyValuePair>();
		try {
			String html = NovelUtil.fetchHtml(source.url, config.charset);
			ArrayList<String> items = NovelUtil.findAllMatches(html, config.tocItem);
			for (String it : items) {
				KeyValuePair ch = new KeyValuePair();
				ch.key = NovelActivity.cleanText(NovelUtil.findFirstMatch(it, config.tocName));
				ch.value = NovelUtil.resolveUrl(source.url, NovelUtil.findFirstMatch(it, config.tocLink));
				// Entries whose cleaned name or resolved link is empty are skipped rather than
				// kept.
				if (!ch.key.isEmpty() && !ch.value.isEmpty()) list.add(ch);
			}
		} catch (final Throwable e) {
			activity.mainHandler.post(new ToastErrorTask(this, e));
			// Returning here means a failed load posts only the error, never a partial list.
			return;
		}
		activity.mainHandler.post(new DirectoryLoadTask(this, list));
	}
}
