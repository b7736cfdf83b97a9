/*
 * A feed card view built entirely in its constructor. It has a header with a round-clipped avatar
 * and two text lines, a description of up to eight lines, a wide thumbnail, a linked footer box
 * with an image and two text lines, and a trailing tag line. The constructor only creates and
 * sizes the views, and `bind` fills them from a `VideoCardData`. `bind` shows or hides each
 * optional part on every call, so one instance can be rebound to different cards without
 * leftovers. Each dp size is multiplied by the display density and truncated to whole pixels.
 */
package com.selrodor.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ImageLoader;

public class DynamicsCardView extends LinearLayout {
    public ImageView avatarImage;
    public TextView titleView;
    public TextView subtitleView;
    public TextView descriptionView;
    public ImageView thumbnailImage;
    public LinearLayout footerLayout;
    public ImageView footerImage;
    public TextView footerTitle;
    public TextView footerSubtitle;
    public TextView footerTag;
    /**
     * Holds the card most recently passed to `bind`, replaced on each call.
     */
    public VideoCardData data;

    public DynamicsCardView(Context context) {
        super(context);
        // Density is read once here; for example, 13 dp at density 2.75 gives (int) 35.75 = 35 px
        // of side padding.
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(LinearLayout.VERTICAL);
        setBackground(DynamicsActivity.roundedBackground(MainActivity.cardColor, 14, context));
        int pad = (int) (13 * density);
        setPadding(pad, (int) (12 * density), pad, (int) (12 * density));
        // `AbsListView` layout params let the card sit directly in a list or grid adapter view at
        // full width and natural height.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        avatarImage = new ImageView(context);
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        avatarImage.setBackgroundColor(ImageLoader.getPlaceholderColor());
        avatarImage.setClipToOutline(true);
        // The radius passed, 18 dp, is half of the avatar's 36 dp side.
        avatarImage.setOutlineProvider(new RoundedOutlineProvider(this, 18 * density));
        header.addView(avatarImage, new LayoutParams((int) (36 * density), (int) (36 * density)));

        LinearLayout headerText = new LinearLayout(context);
        headerText.setOrientation(LinearLayout.VERTICAL);
        // Width 0 with weight 1 makes the header text take all the width left after the avatar and
        // its 10 dp margin.
        LinearLayout.LayoutParams headerTextParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        headerTextParams.leftMargin = (int) (10 * density);
        header.addView(headerText, headerTextParams);

        titleView = new TextView(context);
        titleView.setTextColor(MainActivity.textColor);
        titleView.setTextSize(13);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        headerText.addView(titleView);

        subtitleView = new TextView(context);
        subtitleView.setTextColor(Color.parseColor("#6f7581"));
        subtitleView.setTextSize(10);
        LinearLayout.LayoutParams subParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subParams.topMargin = (int) (2 * density);
        headerText.addView(subtitleView, subParams);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        descriptionView = new TextView(context);
        descriptionView.setTextColor(MainActivity.textColor);
        descriptionView.setTextSize(13.5f);
        // Adds 3 dp of extra spacing between lines, with the multiplier left at 1.
        descriptionView.setLineSpacing((int) (3 * density), 1);
        descriptionView.setMaxLines(8);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (10 * density);
        addView(descriptionView, textParams);

        // The params ask for `WRAP_CONTENT` height, so the thumbnail's height is whatever
        // `AspectRatioImageView` measures.
        thumbnailImage = new AspectRatioImageView(context);
        thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnailImage.setBackgroundColor(ImageLoader.getPlaceholderColor());
        thumbnailImage.setClipToOutline(true);
        thumbnailImage.setOutlineProvider(new RoundedOutlineProvider(this, 8 * density));
        LinearLayout.LayoutParams thumbParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thumbParams.topMargin = (int) (10 * density);
        addView(thumbnailImage, thumbParams);

        footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setBackground(DynamicsActivity.roundedBackground(Color.parseColor("#252932"), 8, context));
        footerLayout.setPadding((int) (7 * density), (int) (7 * density), (int) (9 * density), (int) (7 * density));
        LinearLayout.LayoutParams fParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fParams.topMargin = (int) (10 * density);
        addView(footerLayout, fParams);

        footerImage = new ImageView(context);
        footerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        footerImage.setBackgroundColor(ImageLoader.getPlaceholderColor());
        // The footer image has a fixed size of 108 by 66 dp, and `bind` requests its image at that
        // same size.
        footerLayout.addView(footerImage, new LayoutParams((int) (108 * density), (int) (66 * density)));

        LinearLayout footerText = new LinearLayout(context);
        footerText.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams ftParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        ftParams.leftMargin = (int) (10 * density);
        footerLayout.addView(footerText, ftParams);

        footerTitle = new TextView(context);
        footerTitle.setTextColor(MainActivity.textColor);
        footerTitle.setTextSize(12.5f);
        footerTitle.setMaxLines(2);
        footerTitle.setEllipsize(TextUtils.TruncateAt.END);
        footerText.addView(footerTitle);

        footerSubtitle = new TextView(context);
        footerSubtitle.setTextColor(MainActivity.subTextColor);
        footerSubtitle.setTextSize(10);
        LinearLayout.LayoutParams fsubParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fsubParams.topMargin = (int) (5 * density);
        footerText.addView(footerSubtitle, fsubParams);

        // The tag is added to the card itself, not to the footer box, so it can show even when the
        // footer is hidden.
        footerTag = new TextView(context);
        footerTag.setTextColor(Color.parseColor("#6f7581"));
        footerTag.setTextSize(10);
        LinearLayout.LayoutParams tagParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagParams.topMargin = (int) (10 * density);
        addView(footerTag, tagParams);
    }

    /**
     * Every optional part is set both visible and hidden across the branches, so a rebound card
     * never keeps the previous card's layout. `avatarUrl`, `thumbnailUrl`, `footerLink` and `tag`
     * must be non-null, because `isEmpty` is called on them directly.
     */
    public void bind(VideoCardData cardData) {
        data = cardData;
        titleView.setText(cardData.title);
        subtitleView.setText(cardData.subtitle);
        // Only the description is checked for null; if it is null or empty, the view is collapsed
        // with `GONE`.
        if (cardData.description != null && !cardData.description.isEmpty()) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(cardData.description);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        if (cardData.avatarUrl.isEmpty()) {
            // Clearing the bitmap leaves the placeholder background colour set in the constructor
            // showing.
            avatarImage.setImageBitmap(null);
        } else {
            // The avatar URL is normalized and then sized to 96 through `buildSizedUrl`, while the
            // view itself is 36 dp.
            String avatarUrl = ImageLoader.buildSizedUrl(ImageLoader.normalizeUrl(cardData.avatarUrl), 96);
            ImageLoader.display(avatarImage, avatarUrl, dpToPx(36), dpToPx(36));
        }
        if (cardData.thumbnailUrl.isEmpty()) {
            thumbnailImage.setVisibility(View.GONE);
        } else {
            thumbnailImage.setVisibility(View.VISIBLE);
            String thumbUrl = ImageLoader.normalizeUrl(cardData.thumbnailUrl);
            // The thumbnail is requested at 320 by 180 dp, a 16:9 box.
            ImageLoader.display(thumbnailImage, thumbUrl, dpToPx(320), dpToPx(180));
        }
        // Footer visibility depends only on `footerLink`; the footer title, subtitle and image URL
        // are used as given once a link is present.
        if (cardData.footerLink.isEmpty()) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            footerTitle.setText(cardData.footerTitle);
            footerSubtitle.setText(cardData.footerSubtitle);
            String footerImg = ImageLoader.normalizeUrl(cardData.footerImageUrl);
            ImageLoader.display(footerImage, footerImg, dpToPx(108), dpToPx(66));
        }
        if (cardData.tag.isEmpty()) {
            footerTag.setVisibility(View.GONE);
        } else {
            footerTag.setVisibility(View.VISIBLE);
            footerTag.setText(cardData.tag);
        }
    }

    /**
     * Truncates rather than rounds: 36 dp at density 1.5 gives 54 px, and 13 dp at 2.75 gives 35
     * px.
     */
    public int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
