/*
 * Shows a video list either as one column, handed to ShelfAdapter, or as a grid where each adapter
 * position is a CardRow of several items. The constructor works out the card width, 16:9 height,
 * gap and title size once, from the width, density and tablet flag.
 */
package com.selrodor.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import unnamed.DeviceInfo;

public class VideoListAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList items;
    public final boolean grid;
    public final int columns;
    public final ItemClickHandler listener;
    public final VideoGridAdapter listAdapter;
    public final int itemWidth;
    public final int itemHeight;
    public final int horizontalGap;
    public final float titleSize;

    public VideoListAdapter(Context context, ArrayList items, boolean grid, int columns, int contentWidth, ItemClickHandler listener) {
        this.context = context;
        this.items = items;
        this.grid = grid;
        // A grid has at least two columns; list mode always uses one.
        this.columns = grid ? Math.max(2, columns) : 1;
        this.listener = listener;
        this.listAdapter = new VideoGridAdapter(context, items);
        float density = context.getResources().getDisplayMetrics().density;
        boolean tablet = DeviceInfo.isTablet(context);
        horizontalGap = (int) ((tablet ? 12 : (this.columns >= 4 ? 8 : 10)) * density);
        int outer = tablet ? 32 : 20;
        // A contentWidth of zero or less, as the shorter constructors pass, falls back to the full
        // screen width.
        int width = contentWidth > 0 ? contentWidth : context.getResources().getDisplayMetrics().widthPixels;
        // On a phone at density 2 with 2 columns and width 1080, the gap is 20 and the margin 40,
        // so each card is (1080-40-20)/2 = 510 wide and 286 high; 510 passes the 300 cutoff, so
        // the title is 13. Math.max keeps the width at least 1.
        itemWidth = Math.max(1, ((int) (width - outer * density) - horizontalGap * (this.columns - 1)) / this.columns);
        itemHeight = (int) (itemWidth * 9f / 16f);
        int cutoff = (int) (150 * density);
        titleSize = tablet ? (itemWidth >= cutoff ? 14.5f : 13f) : (itemWidth >= cutoff ? 13f : 12f);
    }

    public VideoListAdapter(Context context, ArrayList items, boolean grid, int columns, ItemClickHandler listener) {
        this(context, items, grid, columns, -1, listener);
    }

    public VideoListAdapter(Context context, ArrayList items, boolean grid, ItemClickHandler listener) {
        this(context, items, grid, 2, -1, listener);
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getRowHeight() {
        return grid ? itemHeight : listAdapter.coverHeight;
    }

    public int getRowWidth() {
        return grid ? itemWidth : listAdapter.coverWidth;
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last row still counts: 5 items in 2 columns give 3 rows.
        return grid ? (items.size() + columns - 1) / columns : items.size();
    }

    @Override
    public Object getItem(int position) {
        // In a grid this returns the row's first item, clamped to the last index.
        return items.get(grid ? Math.min(position * columns, Math.max(0, items.size() - 1)) : position);
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!grid) return listAdapter.getView(position, convertView instanceof VideoCardView ? convertView : null, parent);
        // A recycled view is reused only if it is a CardRow with the same column count; otherwise
        // a new row is built.
        CardRow row = convertView instanceof CardRow && ((CardRow) convertView).cells.length == columns
            ? (CardRow) convertView : new CardRow(context, columns, horizontalGap, this);
        row.bindPage(position * columns);
        return row;
    }
}
