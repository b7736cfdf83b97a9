/*
 * Lays out one row of a grid list as equal-width cells side by side. Each cell is an ItemAdapter
 * card built once per row, and VideoListAdapter rebinds the cells through bindPage whenever it
 * recycles the row.
 */
package com.selrodor.app;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import unnamed.MediaItem;

/** 横向网格一行 */
public class CardRow extends LinearLayout {
    public final VideoListAdapter adapter;
    /**
     * Holds one card per column; VideoListAdapter compares this length with its column count
     * before it reuses a row.
     */
    public final ItemCardView[] cells;

    public CardRow(Context context, int colCount, int horizontalGap, VideoListAdapter adapter) {
        super(context);
        this.adapter = adapter;
        setOrientation(HORIZONTAL);
        setLayoutParams(new AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT,
            AbsListView.LayoutParams.WRAP_CONTENT
        ));
        cells = new ItemCardView[colCount];
        for (int col = 0; col < colCount; col++) {
            ItemCardView card = new ItemCardView(context, adapter);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            );
            // Only cells after the first get a left gap, so n columns get n-1 gaps.
            if (col > 0) params.leftMargin = horizontalGap;
            addView(card, params);
            cells[col] = card;
        }
    }

    /**
     * page is the index of the row's first item, not a page number; with 3 columns, row 2 is bound
     * with 6.
     */
    public void bindPage(int page) {
        // A recycled row may still hold a widened or hidden cell from a full-width item, so every
        // cell goes back to weight 1 and visible first.
        for (View cell : cells) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
            if (params.weight != 1f) {
                params.weight = 1f;
                cell.setLayoutParams(params);
            }
            cell.setVisibility(VISIBLE);
        }
        for (int col = 0; col < cells.length; col++) {
            int index = page + col;
            // A cell past the end turns INVISIBLE rather than GONE so it keeps its width; with 3
            // columns and 7 items, row 2 shows item 6 and two blank slots.
            if (index >= adapter.items.size()) {
                cells[col].setVisibility(INVISIBLE);
                continue;
            }
            MediaItem item = (MediaItem) adapter.items.get(index);
            cells[col].bind(item);
            if (item.isIdEmpty()) {
                // 该条目独占整行，其余格子隐藏
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cells[col].getLayoutParams();
                // A weight equal to the column count, with the other cells GONE, stretches this
                // card across the row; the return leaves any later cells unbound.
                params.weight = cells.length;
                cells[col].setLayoutParams(params);
                for (int hide = 0; hide < cells.length; hide++) {
                    if (hide != col) cells[hide].setVisibility(GONE);
                }
                return;
            }
        }
    }
}
