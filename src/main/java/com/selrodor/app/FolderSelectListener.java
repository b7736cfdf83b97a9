/*
 * Confirm button of the "收藏到" dialog: joins the ids of the checked folders with commas and asks
 * the activity to add the video to them. Nothing is sent when no folder is checked.
 */
package com.selrodor.app;

import android.content.DialogInterface;

import java.util.ArrayList;

public class FolderSelectListener implements DialogInterface.OnClickListener {
    public final FavoriteFolderDialogTask task;
    public final boolean[] checked;
    public final ArrayList<String> ids;

    public FolderSelectListener(FavoriteFolderDialogTask task, boolean[] checked, ArrayList<String> ids) {
        this.task = task;
        this.checked = checked;
        this.ids = ids;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < checked.length && i < ids.size(); i++) {
            if (checked[i]) {
                if (sb.length() > 0) sb.append(',');
                sb.append(ids.get(i));
            }
        }
        if (sb.length() == 0) {
            task.owner.activity.showToast("未选择收藏夹");
            return;
        }
        task.owner.activity.startRequest(sb.toString(), "");
    }
}
