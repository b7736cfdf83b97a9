/*
 * The contents page's "add to shelf" button: puts the book on the shelf (a book already there
 * stays where it is).
 */
package com.selrodor.app;

import android.view.View;
import android.widget.Toast;

public class NovelShelfAddClick implements View.OnClickListener {
    public final NovelActivity activity;
    public final ChapterItem book;

    public NovelShelfAddClick(NovelActivity activity, ChapterItem book) {
        this.activity = activity;
        this.book = book;
    }

    @Override public void onClick(View v) {
        NovelUtil.addToShelf(activity, book);
        Toast.makeText(activity, "已加入书架", Toast.LENGTH_SHORT).show();
    }
}
