/*
 * When run, it clears the loading state of the BookReaderActivity instance reached through
 * task.task.task.
 */
package com.selrodor.app;

public class BookReopenTask implements Runnable {

    public final BookReaderRefreshTask task;

    public BookReopenTask(BookReaderRefreshTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BookReaderActivity.setLoading(task.task.task.activity, false);
    }

}
