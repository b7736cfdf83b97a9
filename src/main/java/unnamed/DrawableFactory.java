/*
 * Builds rounded rectangle backgrounds for cards, panels and selectable items. Every method first
 * asks DeviceInfo whether a theme override applies and, if so, returns DeviceInfo's drawable.
 * Otherwise it makes a top-to-bottom GradientDrawable with fixed colour stops, some run through
 * ThemeColors.withThemeRgb, and a radius converted from dp to pixels.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

public final class DrawableFactory {

    public static GradientDrawable createGradientBackground(boolean isSelected, boolean isDark, float cornerRadiusDp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        // The radius in pixels is dp times density, so 9 dp at density 2.75 gives 24.75 px.
        float radiusPx = cornerRadiusDp * density;

        if (DeviceInfo.isThemeOverridden(context)) {
            int colors;
            if (isSelected) {
                // Selected items use fixed fills here and unselected ones use DeviceInfo's themed
                // fill; themedBackground receives the radius still in dp.
                colors = isDark ? 872363871 : 654257493;
            } else {
                colors = DeviceInfo.themedFillColor(isDark);
            }
            return DeviceInfo.themedBackground(context, colors, cornerRadiusDp);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(radiusPx);
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

            if (isSelected) {
                // Selected stops pass through ThemeColors.withThemeRgb, while the dark and light
                // unselected stops are used as written.
                drawable.setColors(new int[]{ThemeColors.withThemeRgb(1308324505), ThemeColors.withThemeRgb(821785241)});
            } else if (isDark) {
                drawable.setColors(new int[]{285212671, 858402618});
            } else {
                drawable.setColors(new int[]{-2130706433, 871363062});
            }
            // A zero-width stroke means no border is drawn.
            drawable.setStroke(0, 0);
            return drawable;
        }
    }

    public static GradientDrawable createDefaultGradient(boolean isSelected, boolean isDark, Context context) {
        // Uses fixed 9 dp corners.
        return createGradientBackground(isSelected, isDark, 9f, context);
    }

    public static GradientDrawable createCardBackground(boolean isDark, float cornerRadiusDp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        float radiusPx = cornerRadiusDp * density;

        if (DeviceInfo.isThemeOverridden(context)) {
            int colors = DeviceInfo.themedFillColor(isDark);
            // The themed card gets the unselected fill and the radius in dp.
            return DeviceInfo.themedBackground(context, colors, cornerRadiusDp);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(radiusPx);
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

            if (isDark) {
                drawable.setColors(new int[]{318767103, 976435525, 808070970});
                // Border width is the whole part of density with a floor of one pixel: density
                // 0.75 gives 1 and 2.625 gives 2.
                drawable.setStroke(Math.max(1, (int) density), 318767103);
            } else {
                drawable.setColors(new int[]{-1711276033, 1308622847, 871428855});
                // In light mode only the border colour goes through withThemeRgb; the fill stops
                // are fixed.
                drawable.setStroke(Math.max(1, (int) density), ThemeColors.withThemeRgb(553349785));
            }
            return drawable;
        }
    }

    public static GradientDrawable createGlassBackground(boolean isDark, float cornerRadiusDp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        float radiusPx = cornerRadiusDp * density;

        if (DeviceInfo.isThemeOverridden(context)) {
            // The themed panel takes no radius, so cornerRadiusDp affects only the plain gradient.
            return DeviceInfo.themedPanel(context, isDark);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(radiusPx);
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

            if (isDark) {
                // Three stops give a top, middle and bottom tone along the vertical orientation.
                drawable.setColors(new int[]{352321535, 1026240571, 857810736});
                drawable.setStroke(Math.max(1, (int) density), 352321535);
            } else {
                drawable.setColors(new int[]{-1929379841, 1040187391, 737342712});
                drawable.setStroke(Math.max(1, (int) density), ThemeColors.withThemeRgb(620458649));
            }
            return drawable;
        }
    }

    public static GradientDrawable createOutlinedBackground(boolean isDark, float cornerRadiusDp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density;
        float radiusPx = cornerRadiusDp * density;

        if (DeviceInfo.isThemeOverridden(context)) {
            // Returns the same themed panel as the glass background, again without the radius.
            return DeviceInfo.themedPanel(context, isDark);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(radiusPx);
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);

            if (isDark) {
                drawable.setColors(new int[]{620756991, 2099653428, 1847271463});
                drawable.setStroke(Math.max(1, (int) density), 536870911);
            } else {
                drawable.setColors(new int[]{-301989889, -1073741825, -1359809288});
                // As in the other plain variants, the stroke is at least one pixel and the light
                // border is tinted by withThemeRgb.
                drawable.setStroke(Math.max(1, (int) density), ThemeColors.withThemeRgb(872116889));
            }
            return drawable;
        }
    }
}
