/*
 * Main-thread step after a chapter load. It checks that the load is still current, then shows the
 * title with the chapter position, the body and the progress. It then schedules a scroll restore,
 * a follow-up task and a preload of the next chapter.
 */
package com.selrodor.app;

/** 章节加载完成后在主线程显示正文（加载失败则 res 为空）；加载序号已过期则忽略。 */
public class BookChapterLoadTask implements Runnable {
    public final BookChapterReadTask task;
    public final ChapterResult res;

    public BookChapterLoadTask(BookChapterReadTask task, ChapterResult res) {
        this.task = task; this.res = res;
    }

    @Override public void run() {
        // A newer load has changed the activity's loadId, so this stale result is dropped.
        if (task.loadId != BookReaderActivity.getLoadId(task.activity)) return;
        if (res == null) {
            BookReaderActivity.getContentView(task.activity).setText("这一回加载失败，请返回重试。"); return;
        }
        BookReaderActivity.setChapter(task.activity, task.chapterIndex);
        BookReaderActivity.getPageView(task.activity).setText(res.title + "　（" + task.chapterIndex + "/" + BookReaderActivity.getSource(task.activity).chapterCount + "）");
        BookReaderActivity.getContentView(task.activity).setText(res.body);
        // The body length is passed as both of the last two values.
        BookReaderActivity.updateProgress(task.activity, task.chapterIndex, res.body.length(), res.body.length());
        // 有待恢复的滚动位置时，等正文布局完成后再恢复
        if (task.scrollOffset > 0) {
            BookReaderActivity.getContentView(task.activity).post(new BookReaderScrollTask(this));
        }
        // BookReaderRefreshTask only posts again, so BookReopenTask runs one handler pass later.
        BookReaderActivity.getHandler(task.activity).post(new BookReaderRefreshTask(this));
        BookReaderActivity.preloadNext(task.activity);
    }
}
