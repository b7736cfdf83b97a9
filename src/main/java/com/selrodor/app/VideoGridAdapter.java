/*
 * List adapter that shows MediaItem entries as VideoCardView rows and reuses any recycled card.
 * The cover decode size is fixed at 124 by 76 dp, the same as the card's cover view, and is
 * computed once in the constructor. An item with an empty id is drawn as a centred, text-only row
 * that shows its title.
 */
package com.selrodor.app;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import unnamed.ImageLoader;
import unnamed.MediaItem;

public class VideoGridAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList items;
    public final int coverWidth;
    public final int coverHeight;

    public VideoGridAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        coverWidth = coverWidthPx(context);
        coverHeight = coverHeightPx(context);
    }

    public static int coverHeightPx(Context context) {
        return (int)(76f * context.getResources().getDisplayMetrics().density);
    }

    public static int coverWidthPx(Context context) {
        return (int)(124f * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position is used as the id, so ids move when the list changes.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        VideoCardView card;
        // Any other kind of convertView is ignored and a fresh card is built.
        if (convertView instanceof VideoCardView) {
            card = (VideoCardView) convertView;
        } else {
            card = new VideoCardView(context);
        }
        MediaItem item = (MediaItem) items.get(index);
        // Cards are recycled, so everything hidden or resized in this branch is set back by the
        // normal branch below; without that reset, later rows would lose their cover and title.
        if (item.isIdEmpty()) {
            card.cover.setVisibility(View.GONE);
            card.title.setVisibility(View.GONE);
            card.subtitle.setVisibility(View.VISIBLE);
            card.subtitle.setGravity(Gravity.CENTER);
            card.subtitle.setTextSize(13f);
            card.subtitle.setText(item.title);
            return card;
        }
        card.cover.setVisibility(View.VISIBLE);
        card.title.setVisibility(View.VISIBLE);
        card.subtitle.setGravity(Gravity.NO_GRAVITY);
        card.subtitle.setTextSize(11f);
        card.title.setText(item.title);
        // An empty subtitle is kept as invisible placeholder text, so its line still takes space
        // and rows keep the same height.
        if (TextUtils.isEmpty(item.cover)) {
            card.subtitle.setText(" ");
            card.subtitle.setVisibility(View.INVISIBLE);
        } else {
            card.subtitle.setVisibility(View.VISIBLE);
            card.subtitle.setText(item.cover);
        }
        String url = item.getImage480Url();
        // Image order: a non-empty name is loaded as a URI, then the 480 image URL; if there is
        // neither, the image is cleared so a recycled card does not keep the old cover.
        if (item.name != null && !item.name.isEmpty()) {
            ImageLoader.displayUri(card.cover, Uri.parse(item.name), coverWidth, coverHeight);
        } else if (url == null) {
            card.cover.setImageBitmap(null);
        } else {
            ImageLoader.display(card.cover, url, coverWidth, coverHeight);
        }
        return card;
    }
}
