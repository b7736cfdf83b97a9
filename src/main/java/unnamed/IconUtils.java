/*
 * Maps an icon name to the drawable id "ic_" + name through a static cache, and builds tinted
 * Drawables and ImageViews from it. Every entry point goes through getIconResId, so a missing icon
 * is looked up once and from then on reported as 0, which leaves the views styled but without an
 * image.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * 资源级着色绘制器。图标显示尺寸由 view 的布局参数固定。
 */
public class IconUtils {

    /* 名称 -> R.drawable.ic_* id 缓存 */
    public static final HashMap resIdCache = new HashMap();

    public static int getIconResId(Context context, String name) {
        // A cached 0 is returned as well, so a missing name is never looked up again.
        Integer cached = (Integer) resIdCache.get(name);
        if (cached != null) return cached;
        int id = 0;
        try {
            // getIdentifier yields 0 when no such drawable exists, and any exception is also
            // turned into 0.
            id = context.getResources().getIdentifier(
                "ic_" + name, "drawable", context.getPackageName());
        } catch (Throwable t) { id = 0; }
        resIdCache.put(name, id);  // including 0 (missing)
        return id;
    }

    /**
     * 加载 drawable 并应用 tint
     */
    public static Drawable loadTintedDrawable(Context context, String name, int color) {
        int resId = getIconResId(context, name);
        if (resId == 0) return null;
        Drawable source = null;
        try {
            // The themed lookup is tried first; if it throws or yields null, the unthemed one is
            // tried, and a failure there returns null.
            source = context.getResources().getDrawable(resId, context.getTheme());
        } catch (Throwable ignored) { }
        if (source == null) {
            try { source = context.getResources().getDrawable(resId); }
            catch (Throwable ignored) { return null; }
        }
        if (source != null) {
            try {
                // mutate() gives this drawable its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                source.mutate().setTint(color);
            } catch (Throwable ignored) { }
        }
        return source;
    }

    /**
     * 快速创建着色的 ImageView。
     *
     * @param context    活动上下文
     * @param name       图标名称（不带 ic_ 前缀）
     * @param iconColor  图标前景色
     * @param termBg     图标底色（卡片背景）
     * @param sizeDp     图标视图固定尺寸（dp）
     * @param radiusDp   圆角半径（dp）
     * @return 配置好的 ImageView
     */
    public static ImageView createIconView(Context context, String name,
                                           int iconColor, int termBg,
                                           int sizeDp, float radiusDp) {
        ImageView iv = new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int sizePx = (int) (sizeDp * density);
        // Padding is 24% per side, e.g. sizeDp 40 at density 2 gives an 80px view, 19px padding
        // and 42px for the icon.
        int padPx = (int) (sizeDp * density * 0.24f);

        /* 圆角底色 */
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(termBg);
        bg.setCornerRadius(radiusDp * density);
        /* 细描边 */
        int stroke = (int) Math.max(1, density);
        bg.setStroke(stroke, 0x26FFFFFF);
        iv.setBackground(bg);

        /* 内边距使图标小于卡片 */
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setPadding(padPx, padPx, padPx, padPx);

        /* 资源图标 + 着色 */
        int resId = getIconResId(context, name);
        if (resId != 0) {
            iv.setImageResource(resId);
        }
        // The color filter is set even when no image was found.
        iv.setColorFilter(iconColor);

        /* 固定尺寸 */
        ViewGroup.LayoutParams lp =
            new LinearLayout.LayoutParams(sizePx, sizePx);
        iv.setLayoutParams(lp);
        return iv;
    }

    /**
     * 给已有的 ImageView 应用图标。
     */
    public static void applyIcon(ImageView iv, String name, int iconColor) {
        if (iv == null) return;
        int resId = getIconResId(iv.getContext(), name);
        if (resId != 0) {
            iv.setImageResource(resId);
        }
        iv.setColorFilter(iconColor);
    }

    /**
     * 无背景、纯前景着色的图标视图。
     */
    public static ImageView createFitIconView(Context context, String name,
                                              int iconColor, int sizeDp) {
        ImageView iv = new ImageView(context);
        // FIT_CENTER scales the icon to fill the view, with no padding or background.
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setColorFilter(iconColor);
        int resId = getIconResId(context, name);
        if (resId != 0) {
            iv.setImageResource(resId);
        }
        float density = context.getResources().getDisplayMetrics().density;
        int sizePx = (int) (sizeDp * density);
        ViewGroup.LayoutParams lp =
            new LinearLayout.LayoutParams(sizePx, sizePx);
        iv.setLayoutParams(lp);
        return iv;
    }
}
