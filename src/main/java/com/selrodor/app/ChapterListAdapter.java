/*
 * Feeds the chapter titles in items to a list, one TextView row per entry, reusing recycled rows
 * and giving the chapter the reader is on a different text color from the rest.
 */
package com.selrodor.app;

import android.util.TypedValue;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ChapterListAdapter extends BaseAdapter {
    public final BookReaderActivity activity;
    public final List items;

    public ChapterListAdapter(BookReaderActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return items.get(index);
    }

    public long getItemId(int index) {
        return index;
    }

    public android.view.View getView(int index, android.view.View convertView, android.view.ViewGroup parent) {
        TextView row = (TextView) convertView;
        // Text size and padding are set only when a row is first created; a recycled row keeps
        // them, so only its text and color are refreshed below.
        if (row == null) {
            row = new TextView(activity);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5f);
            int pad = BookReaderActivity.dpToPx(activity, 14.0f);
            int padY = BookReaderActivity.dpToPx(activity, 11.0f);
            row.setPadding(pad, padY, pad, padY);
        }
        row.setText((CharSequence) items.get(index));
        // Chapters are 1-based, list rows are 0-based
        int current = BookReaderActivity.getChapter(activity) - 1;
        // The color is set on every bind because a recycled row may have been the highlighted one
        // before.
        row.setTextColor(index == current ? -298343 : -2564378);
        return row;
    }
}
