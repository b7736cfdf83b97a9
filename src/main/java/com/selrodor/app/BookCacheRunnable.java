/*
 * Calls BookLoader.readChapter with the application context, the current book key and bookId,
 * keeping no result and ignoring any error.
 */
package com.selrodor.app;

public class BookCacheRunnable implements Runnable {
    public final BookReaderActivity activity;
    public final int bookId;

    public BookCacheRunnable(BookReaderActivity activity, int bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override
    public void run() {
        try {
            BookLoader.readChapter(activity.getApplicationContext(), BookReaderActivity.getBookKey(activity), bookId);
        } catch (Throwable ignored) {}
    }
}
