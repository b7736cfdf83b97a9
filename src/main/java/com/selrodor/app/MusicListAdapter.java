/*
 * Feeds the music screen's tracks to its list: one rounded card per MediaInfo with the title over
 * the subtitle (and the size when it is known). The track that is playing, currentIndex, gets its
 * title in the accent colour.
 */
package com.selrodor.app;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MusicListAdapter extends BaseAdapter {
    public final MusicActivity activity;

    public MusicListAdapter(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.tracks.size();
    }

    @Override
    public Object getItem(int index) {
        return activity.tracks.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        FrameLayout row = (FrameLayout) convertView;
        TextView title;
        TextView subtitle;
        // A new row is built once; a recycled row keeps its views, found again through the tag.
        if (row == null) {
            row = new FrameLayout(activity);
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            row.setPadding(0, activity.dp(3), 0, activity.dp(3));
            LinearLayout card = new LinearLayout(activity);
            card.setOrientation(LinearLayout.VERTICAL);
            card.setPadding(activity.dp(14), activity.dp(10), activity.dp(14), activity.dp(10));
            card.setBackground(activity.createRoundedDrawable(MainActivity.cardColor, 10));
            row.addView(card, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            title = new TextView(activity);
            title.setTextSize(13.5f);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.END);
            card.addView(title);

            subtitle = new TextView(activity);
            subtitle.setTextSize(10.5f);
            subtitle.setTextColor(MainActivity.subTextColor);
            subtitle.setSingleLine(true);
            subtitle.setEllipsize(TextUtils.TruncateAt.END);
            subtitle.setPadding(0, activity.dp(3), 0, 0);
            card.addView(subtitle);
            row.setTag(new TextView[]{title, subtitle});
        } else {
            TextView[] views = (TextView[]) row.getTag();
            title = views[0];
            subtitle = views[1];
        }
        MediaInfo track = (MediaInfo) activity.tracks.get(index);
        title.setText(track.title);
        // The colour is set on every bind because a recycled row may have been the playing one.
        title.setTextColor(index == activity.currentIndex ? MainActivity.accentColor : MainActivity.textColor);
        String sub = track.subtitle == null ? "" : track.subtitle;
        if (track.sizeBytes > 0) {
            // For example 4718592 bytes shows as "4.5 MB".
            String size = String.format("%.1f MB", track.sizeBytes / 1048576.0);
            sub = sub.isEmpty() ? size : sub + " · " + size;
        }
        subtitle.setText(sub);
        return row;
    }
}
