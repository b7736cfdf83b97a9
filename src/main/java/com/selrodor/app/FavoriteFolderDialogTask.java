/*
 * Turns a fetched list of favorite folders into a multi-choice dialog. Each folder's id and title
 * go into parallel lists. The checked array is shared by MultiChoiceListener and
 * FolderSelectListener, and the confirm listener gets the ids.
 */
package com.selrodor.app;

import android.app.AlertDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteFolderDialogTask implements Runnable {
    public final FavoriteFolderFetchTask owner;
    public final JSONArray folders;
    public final String fallbackText;

    public FavoriteFolderDialogTask(FavoriteFolderFetchTask task, JSONArray jSONArray, String str) {
        this.owner = task;
        this.folders = jSONArray;
        this.fallbackText = str;
    }

    @Override
    public void run() {
        // Missing or empty data reports fallbackText through handleLoginError, or a default text
        // when fallbackText is null.
        if (folders == null || folders.length() == 0) {
            owner.activity.handleLoginError(fallbackText != null ? fallbackText : "没有可用的收藏夹");
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < folders.length(); i++) {
            JSONObject folder = folders.optJSONObject(i);
            if (folder != null) {
                // A missing id becomes "0". Ids and titles stay index-aligned because both are
                // added only for non-null entries.
                ids.add(String.valueOf(folder.optLong("id", 0L)));
                titles.add(folder.optString("title", "收藏夹"));
            }
        }
        // Reached when no entry is a JSON object, for example an array of numbers.
        if (ids.isEmpty()) {
            owner.activity.showToast("没有可用的收藏夹");
            return;
        }
        // Starts all false, so no folder is preselected; its length matches the number of items.
        final boolean[] checked = new boolean[ids.size()];
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setTitle("收藏到");
        builder.setMultiChoiceItems(titles.toArray(new String[0]), checked, new MultiChoiceListener(this, checked));
        builder.setPositiveButton("确定", new FolderSelectListener(this, checked, ids));
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
