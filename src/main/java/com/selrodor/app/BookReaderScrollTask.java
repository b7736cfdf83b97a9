/*
 * Restores the saved vertical scroll offset after a chapter load, but only if the load's id still
 * matches the activity's current load id, so an outdated load does not scroll. Any error while
 * looking up or scrolling the view is ignored.
 */
package com.selrodor.app;

public class BookReaderScrollTask implements Runnable {
    public final BookChapterLoadTask chapter;

    public BookReaderScrollTask(BookChapterLoadTask task) {
        this.chapter = task;
    }

    @Override
    public void run() {
        // 只在加载仍是当前这一次时恢复滚动位置
        if (chapter.task.loadId == BookReaderActivity.getLoadId(chapter.task.activity)) {
            try {
                BookReaderActivity.getScrollView(chapter.task.activity).scrollTo(0, chapter.task.scrollOffset);
            } catch (Throwable ignored) {}
        }
    }
}
