/*
 * Feeds the live screen's two-column room grid. Each cell is a card with a 16:9 cover, the online
 * count laid over the cover's corner, the room title and the streamer's name. Recycled cells are
 * rebound in place.
 */
package com.selrodor.app;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ImageLoader;

/**
 * Reads activity.rooms directly on every call and keeps no copy, so a change to that list reaches
 * the grid only when the adapter is next asked for its count and views.
 */
public class LiveListAdapter extends BaseAdapter {
    public final LiveActivity activity;

    public LiveListAdapter(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so an id names a slot in the list rather than a
        // particular room.
        return position;
    }

    /**
     * Cover width is half the screen less the grid's 8dp side paddings and its 8dp column gap.
     */
    public int coverWidth() {
        // Example: on a 1080 px wide screen where dp(24.0F) gives 72 px, each cover is (1080 - 72)
        // / 2 = 504 px wide, and 504 * 9 / 16 = 283 px high after integer division.
        return (activity.getResources().getDisplayMetrics().widthPixels - activity.dp(24.0F)) / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a recycled Cell is reused; any other convertView is ignored and a new Cell is
        // built.
        Cell cell = convertView instanceof Cell ? (Cell) convertView : new Cell();
        StreamEntry room = activity.rooms.get(position);
        // Every bound field is set again on each call, so a recycled cell keeps nothing from the
        // room it showed before.
        cell.titleView.setText(room.title);
        cell.nameView.setText(room.uname);
        cell.onlineView.setText(activity.formatOnline(room.online));
        int w = coverWidth();
        // A room without a cover gets its bitmap cleared; otherwise a recycled cell would still
        // show the previous room's cover.
        if (room.cover == null || room.cover.isEmpty()) cell.coverView.setImageBitmap(null);
        else ImageLoader.display(cell.coverView, ImageLoader.normalizeUrl(room.cover), w, w * 9 / 16);
        return cell;
    }

    /**
     * One grid cell; its views are kept as fields so a recycled cell can be rebound.
     */
    public class Cell extends LinearLayout {
        public final ImageView coverView;
        public final TextView onlineView;
        public final TextView titleView;
        public final TextView nameView;

        public Cell() {
            super(activity);
            setOrientation(VERTICAL);
            setBackground(activity.roundRect(activity.cardColor, 10.0F));
            setPadding(0, 0, 0, activity.dp(8.0F));
            // The grid needs AbsListView params: full width (-1) and height wrapping the content
            // (-2).
            setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            // The cover height is fixed here, when the cell is built, from the screen width at
            // that moment.
            int w = coverWidth();

            FrameLayout coverBox = new FrameLayout(activity);
            coverView = new ImageView(activity);
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverView.setBackgroundColor(ImageLoader.getPlaceholderColor());
            // The cover is added first so that the online badge, added after it to the same
            // FrameLayout, is drawn on top.
            coverBox.addView(coverView, new FrameLayout.LayoutParams(-1, -1));
            onlineView = new TextView(activity);
            onlineView.setTextColor(0xFFFFFFFF);
            onlineView.setTextSize(10.0F);
            onlineView.setPadding(activity.dp(6.0F), activity.dp(2.0F), activity.dp(6.0F), activity.dp(2.0F));
            onlineView.setBackground(activity.roundRect(0x88000000, 8.0F));
            // The badge wraps its text and sits in the cover's bottom-end corner, 6dp in from each
            // edge.
            FrameLayout.LayoutParams onlineParams = new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END);
            onlineParams.rightMargin = activity.dp(6.0F);
            onlineParams.bottomMargin = activity.dp(6.0F);
            coverBox.addView(onlineView, onlineParams);
            // Giving the cover box a height of w * 9 / 16 keeps the 16:9 shape at any column
            // width.
            addView(coverBox, new LinearLayout.LayoutParams(-1, w * 9 / 16));

            titleView = new TextView(activity);
            titleView.setTextColor(activity.textColor);
            titleView.setTextSize(13.0F);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            // Long titles stop after two lines and end with an ellipsis, so card heights stay
            // bounded.
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setPadding(activity.dp(8.0F), activity.dp(6.0F), activity.dp(8.0F), 0);
            addView(titleView, new LinearLayout.LayoutParams(-1, -2));

            nameView = new TextView(activity);
            nameView.setTextColor(activity.secondaryTextColor);
            nameView.setTextSize(11.0F);
            nameView.setSingleLine(true);
            nameView.setEllipsize(TextUtils.TruncateAt.END);
            nameView.setPadding(activity.dp(8.0F), activity.dp(3.0F), activity.dp(8.0F), 0);
            addView(nameView, new LinearLayout.LayoutParams(-1, -2));
        }
    }
}
