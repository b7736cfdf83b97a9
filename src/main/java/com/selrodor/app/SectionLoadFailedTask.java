/*
 * Shows a section-load failure as a single placeholder MediaItem that carries the error message.
 * It acts only while pageState is 0 and the requested page size matches this task's, so a failure
 * from an outdated request leaves the list alone.
 */
package com.selrodor.app;

public class SectionLoadFailedTask implements Runnable {
    public final com.selrodor.app.FetchJsonTask task;

    public final Throwable error;

    @Override
    public void run() {
        if (this.task.activity.pageState == 0 && this.task.activity.requestPageSize == this.task.pageSize) {
            this.task.activity.items.clear();
            this.task.activity.items.add(new unnamed.MediaItem("", "分区加载失败：" + this.error.getMessage(), "", null));
            this.task.activity.notifyDataChanged();
            this.task.activity.updateView();
        }
    }

    public SectionLoadFailedTask(com.selrodor.app.FetchJsonTask fetchJsonTask, Throwable th) {
        this.task = fetchJsonTask;
        this.error = th;
    }
}
