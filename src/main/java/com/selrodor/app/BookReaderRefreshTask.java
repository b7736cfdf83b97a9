/*
 * Runs after a chapter is shown and posts a BookReopenTask to the reader's handler. It reaches the
 * activity through task.task.
 */
package com.selrodor.app;

/** 把后续任务投递到阅读器的 Handler 上。 */
public class BookReaderRefreshTask implements Runnable {
    public final BookChapterLoadTask task;

    public BookReaderRefreshTask(BookChapterLoadTask task) { this.task = task; }

    @Override public void run() {
        BookReaderActivity.getHandler(task.task.activity).post(new BookReopenTask(this));
    }
}
