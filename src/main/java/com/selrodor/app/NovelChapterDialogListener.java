/*
 * Handles a chapter pick in the dialog. The clicked position is the chapter index: it is saved as
 * reading progress under the source key, then opened in the reader. The dialog's items must
 * therefore follow the order of chapters.
 */
package com.selrodor.app;

import android.content.DialogInterface;

import java.util.ArrayList;

/** 选章 */
public class NovelChapterDialogListener implements android.content.DialogInterface.OnClickListener {
	public final NovelActivity activity;
	public final ChapterItem source;
	public final BookSource config;
	public final ArrayList chapters;
	public NovelChapterDialogListener(NovelActivity a, ChapterItem b, BookSource c, ArrayList d) {
		this.activity = a; this.source = b; this.config = c; this.chapters = d;
	}
	public void onClick(android.content.DialogInterface d, int i) {
		NovelUtil.saveProgress(activity, source.key(), i);
		activity.openChapterReader(source, config, chapters, i);
	}
}
