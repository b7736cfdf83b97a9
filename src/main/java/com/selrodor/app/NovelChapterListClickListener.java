/*
 * Passes a ChapterItem, a BookSource and a list, all captured at construction, to
 * NovelActivity.showChapterList when the view is clicked.
 */
package com.selrodor.app;

import android.view.View;

import java.util.ArrayList;

public class NovelChapterListClickListener implements View.OnClickListener {
    public final NovelActivity activity;
    public final ChapterItem section;
    public final BookSource item;
    /**
     * A raw ArrayList, handed on unchanged to showChapterList.
     */
    public final ArrayList list;

    public NovelChapterListClickListener(NovelActivity activity, ChapterItem u, BookSource w, ArrayList list) {
        this.activity = activity;
        this.section = u;
        this.item = w;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        activity.showChapterList(section, item, list);
    }
}
