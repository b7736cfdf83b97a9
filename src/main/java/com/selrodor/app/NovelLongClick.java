/*
 * Long-press handler for the shelf list: shows a one-item dialog titled with the tapped book,
 * whose remove choice goes to RemoveBookClick.
 */
package com.selrodor.app;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public class NovelLongClick implements AdapterView.OnItemLongClickListener {
    public final NovelActivity activity;
    public final ArrayList books;
    public NovelLongClick(NovelActivity a, ArrayList b) { activity = a; books = b; }
    @Override public boolean onItemLongClick(AdapterView p, View v, int i, long id) {
        final ChapterItem books = (ChapterItem) this.books.get(i);
        new AlertDialog.Builder(activity).setTitle(books.title)
            .setItems(new String[] {"移出书架"}, new RemoveBookClick(this, books))
            .setNegativeButton("取消", null).show();
        // Returning true consumes the long press, so no regular item click follows it.
        return true;
    }
}
