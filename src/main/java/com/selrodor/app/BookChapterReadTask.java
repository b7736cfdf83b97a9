/*
 * Background runnable that reads one chapter of the reader's current book, using the application
 * context. It then posts the result to the reader's handler wrapped in a BookChapterLoadTask.
 */
package com.selrodor.app;

public class BookChapterReadTask implements Runnable {
    public final BookReaderActivity activity;

    public final int chapterIndex;

    /**
     * loadId and scrollOffset are only stored here. The whole task is passed to BookChapterLoadTask
     * together with the chapter result, so that task receives them too.
     */
    public final int loadId;

    public final int scrollOffset;

    public BookChapterReadTask(BookReaderActivity activity, int chapterIndex, int loadId, int scrollOffset) {
        this.activity = activity;
        this.chapterIndex = chapterIndex;
        this.loadId = loadId;
        this.scrollOffset = scrollOffset;
    }

    @Override
    public void run() {
        ChapterResult cr;
        cr = BookLoader.readChapter(activity.getApplicationContext(), BookReaderActivity.getBookKey(activity), chapterIndex);
        BookReaderActivity.getHandler(activity).post(new BookChapterLoadTask(this, cr));
    }
}
