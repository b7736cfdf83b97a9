/*
 * Shows a loaded list on the main screen and ends the loading state.
 */
package com.selrodor.app;

import android.widget.Toast;

import java.util.ArrayList;

import unnamed.MediaItem;

public class MainRecommendShowTask implements Runnable {

    public final MainRecommendLoadTask mainRecommendLoadTask;
    
    public final ArrayList<MediaItem> list;
    public final String[] msg;

    public MainRecommendShowTask(MainRecommendLoadTask mainRecommendLoadTask, ArrayList<MediaItem> list, String[] msg) {
        this.mainRecommendLoadTask = mainRecommendLoadTask;
        this.list = list;
        this.msg = msg;
    }

    @Override
    public void run() {
        // If the user has left tab 0, the list is dropped but loading still ends, so no spinner is
        // left running.
        if (mainRecommendLoadTask.activity.currentTab != 0) {
            this.mainRecommendLoadTask.activity.finishLoading();
            return;
        }
        // The empty-list text includes the error message, or 空 if msg[0] is null.
        mainRecommendLoadTask.activity.showItems(list, "没有内容（" + (msg[0] == null ? "空" : msg[0]) + "）");
        
        mainRecommendLoadTask.activity.finishLoading();
        // A toast is shown only for a refresh. An empty list counts as a failed refresh.
        if (mainRecommendLoadTask.forceRefresh) Toast.makeText(mainRecommendLoadTask.activity, list.isEmpty() ? "刷新失败，请稍后重试" : "已换一批 · " + list.size() + " 条", Toast.LENGTH_SHORT).show();
    }
}
