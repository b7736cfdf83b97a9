/*
 * Posted by LoadCategoriesTask when the live areas could not be loaded. It tells the user why and
 * falls back to the single fixed "推荐" tab, so the recommended rooms still load.
 */
package com.selrodor.app;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class FallbackRecommendTask implements Runnable {
    public final LoadCategoriesTask task;
    public final Throwable error;

    public FallbackRecommendTask(LoadCategoriesTask task, Throwable error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        LiveActivity activity = task.activity;
        if (activity.isFinishing()) return;
        String message = error == null ? null : error.getMessage();
        Toast.makeText(activity, "分区加载失败" + (message == null ? "" : "：" + message) + "，先看推荐",
                Toast.LENGTH_SHORT).show();
        List<CategoryItem> list = new ArrayList<>();
        list.add(new CategoryItem(0, 0, "推荐"));
        activity.setCategories(list);
    }
}
