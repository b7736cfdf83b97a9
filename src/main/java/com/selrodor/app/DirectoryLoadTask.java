/*
 * Main-thread step that passes the loaded catalog items, together with the loader's source and
 * config, to the novel activity's showCatalog.
 */
package com.selrodor.app;

import java.util.ArrayList;

public class DirectoryLoadTask implements Runnable {
    public final NovelLoadTask task;

    public final ArrayList items;

    public DirectoryLoadTask(NovelLoadTask task, ArrayList items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        task.activity.showCatalog(task.source, task.config, items);
    }
}
