/*
 * Holds a BookReaderPostTask and, when run, passes holder.owner.activity and false to
 * BookReaderActivity.setLoading, with no null checks along that chain.
 */
package com.selrodor.app;

/**
 * Clears the reader's loading state when run.
 */
public class ReaderRefreshTask implements Runnable {

    public final BookReaderPostTask holder;

    public ReaderRefreshTask(BookReaderPostTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        BookReaderActivity.setLoading(holder.owner.activity, false);
    }
}
