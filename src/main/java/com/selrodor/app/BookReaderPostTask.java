/*
 * Runs after a chapter of the offline reader is shown and posts a ReaderRefreshTask to the
 * reader's handler, which then clears the loading state. It reaches the activity through owner.
 */
package com.selrodor.app;

public class BookReaderPostTask implements Runnable {
    public final BookChapterReadTask owner;

    public BookReaderPostTask(BookChapterReadTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        BookReaderActivity.getHandler(owner.activity).post(new ReaderRefreshTask(this));
    }
}
