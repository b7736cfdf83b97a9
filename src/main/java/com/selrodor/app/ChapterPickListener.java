/*
 * Item click handler for the chapter list dialog. It closes the dialog, then loads the chapter
 * that was tapped.
 */
package com.selrodor.app;

import android.app.Dialog;

import java.util.List;

public class ChapterPickListener implements android.widget.AdapterView.OnItemClickListener {
    public final BookReaderActivity activity;
    public final Dialog dialog;
    public final List items;

    public ChapterPickListener(BookReaderActivity activity, Dialog dialog, List items) {
        this.activity = activity;
        this.dialog = dialog;
        this.items = items;
    }

    public void onItemClick(android.widget.AdapterView parent, android.view.View view, int position, long id) {
        try {
            // Any error from dismiss is swallowed, so a failed close never stops the chapter from
            // loading.
            dialog.dismiss();
        } catch (Throwable ignored) {
        }
        if (position >= 0 && position < items.size()) {
            // Rows are 0-based and chapters 1-based, so tapping row 0 loads chapter 1; -1 is
            // passed as loadChapter's third argument.
            BookReaderActivity.loadChapter(activity, position + 1, -1);
        }
    }
}
