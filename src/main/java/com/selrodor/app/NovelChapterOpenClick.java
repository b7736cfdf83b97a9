/*
 * Opens a chapter from a book's contents page: the "start/continue reading" button (its fixed
 * index) or a tapped row of the chapter list (the row's position). The index is saved as the
 * book's reading progress first.
 */
package com.selrodor.app;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public class NovelChapterOpenClick implements View.OnClickListener, AdapterView.OnItemClickListener {
    public final NovelActivity activity;
    public final ChapterItem book;
    public final BookSource source;
    public final ArrayList chapters;
    public final int index;

    public NovelChapterOpenClick(NovelActivity activity, ChapterItem book, BookSource source, ArrayList chapters, int index) {
        this.activity = activity;
        this.book = book;
        this.source = source;
        this.chapters = chapters;
        this.index = index;
    }

    @Override public void onClick(View v) {
        open(index);
    }

    @Override public void onItemClick(AdapterView parent, View view, int position, long id) {
        open(position);
    }

    public void open(int i) {
        NovelUtil.saveProgress(activity, book.key(), i);
        activity.openChapterReader(book, source, chapters, i);
    }
}
