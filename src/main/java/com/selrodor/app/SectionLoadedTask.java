/*
 * Shows a loaded section list on the home page. Like SectionLoadFailedTask it acts only while
 * pageState is 0 and the requested page size matches this task's; an empty list shows one
 * placeholder line.
 */
package com.selrodor.app;

import java.util.ArrayList;

import unnamed.MediaItem;

public class SectionLoadedTask implements Runnable {
    public final FetchJsonTask task;
    public final ArrayList<MediaItem> list;

    public SectionLoadedTask(FetchJsonTask task, ArrayList<MediaItem> list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public void run() {
        if (task.activity.pageState == 0 && task.activity.requestPageSize == task.pageSize) {
            task.activity.items.clear();
            task.activity.items.addAll(list);
            if (list.isEmpty()) task.activity.items.add(new MediaItem("", "该分区暂无内容", "", null));
            task.activity.notifyDataChanged();
            task.activity.updateView();
        }
    }
}
