/*
 * Rows of the novel screen's book and chapter lists: a search hit or shelf book (ChapterItem)
 * shows its title over "author · source", a chapter (KeyValuePair) its name alone.
 */
package com.selrodor.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class NovelRowAdapter extends BaseAdapter {
    public final NovelActivity activity;
    public final ArrayList items;

    public NovelRowAdapter(NovelActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        View row;
        if (item instanceof ChapterItem) {
            ChapterItem book = (ChapterItem) item;
            row = activity.row(book.title, (book.summary.isEmpty() ? "" : book.summary + " · ") + book.source);
        } else {
            row = activity.row(((KeyValuePair) item).key, "");
        }
        row.setBackground(activity.roundedBackground(activity.getThemeColors()[3], 10));
        return row;
    }
}
