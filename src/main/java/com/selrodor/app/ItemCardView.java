/*
 * Builds a vertical card of a cropped, round-cornered cover image, a title of up to two lines and
 * a one-line subtitle, all sized from the screen density and the ThumbGridAdapter it is given. The
 * constructor creates and adds the three child views once, and bind reuses them for each
 * MediaItem. When the item's id is empty, bind switches to a centred, text-only notice layout;
 * otherwise it uses the normal cover layout. Every bind resets the click listener, visibility,
 * gravity, text size and minimum height, so a reused card carries nothing over from the item it
 * showed before.
 */
package com.selrodor.app;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DeviceInfo;
import unnamed.ImageLoader;
import unnamed.MediaItem;

/** 卡片视图（封面 + 标题 + 副标题 的纵向布局）。 */
public class ItemCardView extends LinearLayout {
    /**
     * Supplies the title text size and the target width and height passed to the image loader for
     * the cover.
     */
    public final VideoListAdapter style;
    public AspectRatioImageView coverView;
    public TextView titleView;
    public TextView subtitleView;
    /**
     * The item last passed to bind; null until the first bind.
     */
    public MediaItem item;

    public ItemCardView(Context context, VideoListAdapter style) {
        super(context);
        this.style = style;
        float density = context.getResources().getDisplayMetrics().density;
        // 大屏设备：间距、字号与圆角取另一组数值
        boolean bigScreen = DeviceInfo.isLargeScreen(context);

        setOrientation(VERTICAL);
        setClickable(true);

        coverView = new AspectRatioImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setBackgroundColor(ImageLoader.getPlaceholderColor());
        // 按圆角轮廓裁剪封面
        float corner = (bigScreen ? 10 : 12) * density;
        coverView.setClipToOutline(true);
        coverView.setOutlineProvider(new RoundedOutlineProvider(this, corner));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the cover fills the card width and its
        // height is left to AspectRatioImageView.
        addView(coverView, new LayoutParams(-1, -2));

        titleView = new TextView(context);
        titleView.setTextColor(MainActivity.textColorPrimary);
        titleView.setTextSize(style.titleSize);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setLineSpacing(2f * density, 1f);
        // 为两行标题预留足够高度，避免 maxLines=2 折行时下一行被裁。
        titleView.setMinHeight((int) (style.titleSize * density * 2.35f) + (int) (4f * density));
        {
            LayoutParams lp = new LayoutParams(-1, -2);
            // 封面 → 标题间距
            lp.topMargin = (int) ((bigScreen ? 9 : 6) * density);
            addView(titleView, lp);
        }

        subtitleView = new TextView(context);
        subtitleView.setTextColor(MainActivity.textColorSecondary);
        // bind overwrites this size with 13 sp for notice cells and 11 sp for normal ones, so it
        // applies only before the first bind.
        subtitleView.setTextSize(bigScreen ? 11.5f : 11f);
        subtitleView.setMaxLines(1);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        {
            LayoutParams lp = new LayoutParams(-1, -2);
            // 标题 → 副标题间距
            lp.topMargin = (int) ((bigScreen ? 5 : 3) * density);
            addView(subtitleView, lp);
        }
    }

    public void bind(MediaItem nextItem) {
        item = nextItem;
        // A new listener is attached on every bind, so a click always refers to the item now
        // shown.
        setOnClickListener(new ItemCardClickListener(this, nextItem));

        if (nextItem.isIdEmpty()) {
            // 提示类 cell：只显示居中文字
            coverView.setVisibility(GONE);
            titleView.setVisibility(GONE);
            // In the notice layout the item's title holds the text to show, and the subtitle
            // view displays it centred.
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setGravity(Gravity.CENTER);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            subtitleView.setText(nextItem.title);
            // 给一个最小高度让空 cell 有可点区域
            setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
            return;
        }
        // Clears the 60 dp minimum set for notice cells, which would otherwise stay on a reused
        // card.
        setMinimumHeight(0);
        coverView.setVisibility(VISIBLE);
        titleView.setVisibility(VISIBLE);
        titleView.setText(nextItem.title);
        // Gravity and text size are restored here because an earlier notice bind may have changed
        // them.
        subtitleView.setGravity(Gravity.NO_GRAVITY);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // 副标题为空时填空格并设为 INVISIBLE，保留其占位高度，让各卡片高度一致。
        if (TextUtils.isEmpty(nextItem.cover)) {
            subtitleView.setText(" ");
            subtitleView.setVisibility(INVISIBLE);
        } else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(nextItem.cover);
        }

        // The image source is chosen in order: a non-empty name parsed as a Uri, then the 480 URL,
        // and otherwise the bitmap is cleared so the previous item's cover does not stay visible.
        String cover = nextItem.getImage480Url();
        if (nextItem.name != null && !nextItem.name.isEmpty()) {
            // 有 Uri 形式的图片时优先按 Uri 加载
            ImageLoader.displayUri(coverView, Uri.parse(nextItem.name), style.itemWidth,
                    style.itemHeight);
        } else if (cover != null) {
            ImageLoader.display(coverView, cover, style.itemWidth, style.itemHeight);
        } else {
            coverView.setImageBitmap(null);
        }
    }
}
