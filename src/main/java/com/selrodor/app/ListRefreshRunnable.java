/*
 * Posted by LoadCategoriesTask with the flattened category list; LiveActivity rebuilds its tabs
 * from it and loads the first page of the selected one.
 */
package com.selrodor.app;

import java.util.List;

public class ListRefreshRunnable implements Runnable {
    public final LoadCategoriesTask task;
    public final List<CategoryItem> categories;

    public ListRefreshRunnable(LoadCategoriesTask task, List<CategoryItem> categories) {
        this.task = task;
        this.categories = categories;
    }

    @Override
    public void run() {
        task.activity.setCategories(categories);
    }
}
