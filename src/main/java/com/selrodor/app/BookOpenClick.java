/*
 * A row of the novel screen's offline classics: opens the book in BookReaderActivity.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

public class BookOpenClick implements View.OnClickListener {
    public final NovelActivity activity;
    public final String bookId;

    public BookOpenClick(NovelActivity activity, String bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override public void onClick(View v) {
        activity.startActivity(new Intent(activity, BookReaderActivity.class).putExtra("book", bookId));
    }
}
