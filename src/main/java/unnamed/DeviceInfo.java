/*
 * Screen-class tests read from the current Configuration (large screen, tablet, TV) and the flat
 * themed drawables that DrawableFactory uses instead of its gradients when the theme is
 * overridden. The override applies on TVs, where translucent gradients read poorly (inferred).
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** Screen size class large or above (roughly 640 x 480 dp and more). */
    public static boolean isLargeScreen(Context context) {
        Configuration config = context.getResources().getConfiguration();
        int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A shortest side of 600 dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTv(Context context) {
        int type = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return type == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isThemeOverridden(Context context) {
        return isTv(context);
    }

    /** The flat fill of an unselected item or card. */
    public static int themedFillColor(boolean dark) {
        return dark ? 0xFF262A32 : 0xFFF2F3F6;
    }

    /** A flat rounded rectangle in the given colour; the radius is in dp. */
    public static GradientDrawable themedBackground(Context context, int color, float radiusDp) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radiusDp * density);
        drawable.setColor(color);
        return drawable;
    }

    /** A flat panel with a thin border, 12 dp corners. */
    public static GradientDrawable themedPanel(Context context, boolean dark) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = themedBackground(context, themedFillColor(dark), 12f);
        drawable.setStroke(Math.max(1, (int) density), dark ? 0x33FFFFFF : 0x22000000);
        return drawable;
    }
}
