/*
 * Holds the accent color in static state: currentColor is loaded from and saved to SettingsStore
 * and matched against an eight-color palette with names. withAlpha and withThemeRgb take their RGB
 * from MainActivity.themeColor, not from currentColor.
 */
package unnamed;

import android.content.Context;

import com.selrodor.app.MainActivity;
import com.selrodor.app.SettingsStore;

public final class ThemeColors {
    public static final int[] COLORS = {
        0xFFE5484D,  // 红 #E5484D
        0xFFFF8A3D,  // 橙 #FF8A3D
        0xFFE9A825,  // 黄 #E9A825
        0xFF30A46C,  // 绿 #30A46C
        0xFF12A594,  // 青 #12A594
        0xFF3E7BFA,  // 蓝 #3E7BFA
        0xFF8E4EC6,  // 紫 #8E4EC6
        0xFFFB7299   // 粉 #FB7299
    };
    public static final String[] COLOR_NAMES = {"红", "橙", "黄", "绿", "青", "蓝", "紫", "粉"};
    public static final int DEFAULT_COLOR = 0xFFFB7299; // #FB7299

    /**
     * volatile so a color saved on one thread is seen by readers on others.
     */
    public static volatile int currentColor = DEFAULT_COLOR;

    public static int getCurrentColor() { return currentColor; }

    /** 将主题色的 RGB 与指定透明度拼接。alpha 为百分比 0~100。 */
    public static int withAlpha(int alpha) {
        if (alpha < 0) alpha = 0;
        if (alpha > 100) alpha = 100;
        // The percentage is scaled to 0 to 255 with integer rounding down, so 50 gives 127, and
        // shifted into the alpha byte.
        return (alpha * 255 / 100 << 24) | (MainActivity.themeColor & 0xffffff);
    }

    /** 同样是主题色 RGB，但保留原 alpha。 */
    public static int withThemeRgb(int originalColor) {
        return (originalColor & 0xff000000) | (MainActivity.themeColor & 0xffffff);
    }

    public static void loadColor(Context ctx) {
        // Any failure while reading settings falls back to the default color.
        try { currentColor = SettingsStore.getAccentColor(ctx); }
        catch (Throwable ignored) { currentColor = DEFAULT_COLOR; }
    }

    public static String getColorName(Context ctx) {
        int idx = indexOfColor(currentColor);
        // Colors not found in the palette are named "自定义".
        return idx >= 0 ? COLOR_NAMES[idx] : "自定义";
    }

    public static int indexOfColor(int color) {
        for (int i = 0; i < COLORS.length; i++) {
            // 比较时忽略 alpha
            if ((COLORS[i] & 0x00ffffff) == (color & 0x00ffffff)) return i;
        }
        return -1;
    }

    public static void saveColor(Context ctx, int color) {
        // Alpha is forced to fully opaque before the color is stored and persisted.
        currentColor = color | 0xff000000;
        SettingsStore.setAccentColor(ctx, currentColor);
    }

    }
