/*
 * Builds in code one list row for a video: a cover image with rounded corners on the left and a
 * column with a two-line title and a one-line subtitle on the right. All sizes are dp values
 * scaled by screen density, and TV devices get smaller corner radii and a larger title. The
 * adapter fills cover, title and subtitle after construction.
 */
package com.selrodor.app;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DeviceInfo;
import unnamed.ImageLoader;

public class VideoCardView extends LinearLayout {
    public ImageView cover;
    public TextView title;
    public TextView subtitle;

    public VideoCardView(Context context) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        // At density 2.0 this gives 18 px padding, a 22 px gap and a 248 by 152 px cover; the int
        // casts drop fractional pixels.
        int pad = (int)(9f * d);
        int gap = (int)(11f * d);
        int coverW = (int)(124f * d);
        int coverH = (int)(76f * d);

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(pad, pad, pad, pad);

        boolean tv = DeviceInfo.isTv(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(MainActivity.cardColor);
        bg.setCornerRadius((tv ? 12 : 14) * d);
        setBackground(bg);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; AbsListView parameters are used because the
        // card sits in a list or grid.
        setLayoutParams(new AbsListView.LayoutParams(-1, -2));

        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setBackgroundColor(ImageLoader.getPlaceholderColor());
        float r = (DeviceInfo.isTv(context) ? 8 : 10) * d;
        // Clipping to the outline is what actually rounds the image's corners, using the radius r
        // given to RoundedOutlineProvider.
        cover.setClipToOutline(true);
        cover.setOutlineProvider(new RoundedOutlineProvider(this, r));
        addView(cover, new LinearLayout.LayoutParams(coverW, coverH));

        LinearLayout col = new LinearLayout(context);
        col.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 lets the text column take all the width left after the cover and
        // the gap.
        LinearLayout.LayoutParams colLp = new LinearLayout.LayoutParams(0, -2, 1f);
        colLp.leftMargin = gap;
        addView(col, colLp);

        title = new TextView(context);
        title.setTextColor(MainActivity.titleColor);
        title.setTextSize(DeviceInfo.isTv(context) ? 15f : 13.5f);
        // Long titles wrap to at most two lines and end with an ellipsis.
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setLineSpacing(2 * d, 1f);
        col.addView(title, new LinearLayout.LayoutParams(-1, -2));

        subtitle = new TextView(context);
        subtitle.setTextColor(MainActivity.subtitleColor);
        subtitle.setTextSize(11f);
        subtitle.setMaxLines(1);
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(-1, -2);
        // A 5 dp top margin separates the subtitle from the title.
        subLp.topMargin = (int)(5f * d);
        col.addView(subtitle, subLp);
    }
}
