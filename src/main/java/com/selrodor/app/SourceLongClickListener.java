/*
 * Long-press handler for the book-source list: asks in a dialog whether to delete the pressed
 * source; the confirm button goes to HistoryRemoveListener.
 */
package com.selrodor.app;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

public class SourceLongClickListener implements AdapterView.OnItemLongClickListener {
    public final NovelActivity activity;

    public SourceLongClickListener(NovelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        BookSource source = activity.sources.get(position);
        new AlertDialog.Builder(activity).setTitle("删除书源")
                .setMessage("确定删除「" + source.name + "」？")
                .setPositiveButton("删除", new HistoryRemoveListener(this, source))
                .setNegativeButton("取消", null).show();
        // Returning true consumes the long press, so no regular item click follows it.
        return true;
    }
}
