/*
 * Handles the confirm button of a book-source editor dialog. It parses the text as JSON into a
 * BookSource, adds it or replaces the original in the list, saves the whole list and switches to
 * tab 2.
 */
package com.selrodor.app;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

public class SaveEntryClickListener implements android.content.DialogInterface.OnClickListener {
    public final NovelActivity activity;
    public final EditText input;
    public final BookSource original;

    public SaveEntryClickListener(NovelActivity activity, EditText input, BookSource original) {
        this.activity = activity;
        this.input = input;
        this.original = original;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        try {
            BookSource source = BookSource.fromJson(new JSONObject(input.getText().toString()));
            // A source with no name is rejected before the list changes, so nothing is saved.
            if (source.name.isEmpty()) {
                Toast.makeText(activity, "请填写 name", 0).show();
                return;
            }
            // 没有原条目时新增，否则替换原条目
            if (original == null) {
                activity.sources.add(source);
            } else {
                // Found through indexOf. If the original is no longer in the list, the edit is
                // dropped but the list is still saved.
                int index = activity.sources.indexOf(original);
                if (index >= 0) activity.sources.set(index, source);
            }
            NovelUtil.saveSources(activity, activity.sources);
            activity.selectTab(2);
            Toast.makeText(activity, "已保存", 0).show();
        } catch (Throwable e) {
            // Any failure, in parsing or in saving, shows this same JSON error toast.
            Toast.makeText(activity, "JSON 格式错误", 0).show();
        }
    }
}
