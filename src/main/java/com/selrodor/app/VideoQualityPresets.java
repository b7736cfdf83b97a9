/*
 * Defines the named video quality presets and builds a ConfigRecord for each. resolveProfile
 * returns a fixed record for a known preset. For the custom preset it builds one from user values
 * through createProfile, which relies on getBitrateForHeight, getPrefetchCount and getBufferCount.
 * Preset numbers outside the known range fall back to the balanced preset in getName, getHint and
 * resolveProfile.
 */
package com.selrodor.app;

public class VideoQualityPresets {
    public static final int PRESET_CUSTOM = 0;
    public static final int PRESET_SMOOTH = 1;
    public static final int PRESET_HD = 2;
    public static final int PRESET_BALANCED = 3;
    public static final int PRESET_SAVER = 4;
    public static final int PRESET_COUNT = 5;
    /**
     * qualityNames and qualityHints are indexed by the PRESET_ constants, so both arrays must keep
     * that order and the same length.
     */
    public static final String[] qualityNames = {"自定义", "超流畅", "超清晰", "平衡（推荐）", "节能"};
    public static final String[] qualityHints = {
            "逐项自己定",
            "老设备 / 网络差 · 优先不卡",
            "好设备 + 快网络 · 优先清晰",
            "默认档 · 兼顾流畅与清晰",
            "最低需求 · 只求不卡"
    };

    /**
     * Negative offsetMs becomes 0, and displayMode is clamped to 0..3. Example: offsetMs 500,
     * displayMode 5, smartPrefetch true gives height 500, bitrate 32, display 3, prefetch 18 and
     * buffer 8. An offset of 0 gives height 720 and bitrate 120.
     */
    public static ConfigRecord createProfile(int offsetMs, int displayMode, boolean smartPrefetch,
                                final boolean processTimeline, boolean hwAccel) {
        int safeOffset = Math.max(0, offsetMs);
        int safeDisplay = displayMode <= 0 ? 0 : Math.min(displayMode, 3);
        int bitrate = getBitrateForHeight(safeOffset);
        int height = safeOffset > 0 ? safeOffset : 720;
        return new ConfigRecord(0, safeOffset, height, bitrate, safeDisplay,
                smartPrefetch, processTimeline, hwAccel,
                getPrefetchCount(safeDisplay, smartPrefetch),
                getBufferCount(safeDisplay, smartPrefetch));
    }

    /**
     * The result is never below 1. A null profile or a non-positive maxCount applies only that
     * floor. With maxCount 10, suggested 25 gives 10 and suggested 0 gives 1.
     */
    public static int clampCount(ConfigRecord profile, int suggested) {
        if (profile == null) {
            return suggested < 1 ? 1 : suggested;
        }
        int value = suggested < 1 ? 1 : suggested;
        if (profile.maxCount <= 0) {
            return value;
        }
        return Math.max(1, Math.min(profile.maxCount, value));
    }

    public static String getName(int qualityPreset) {
        return qualityNames[qualityPreset >= 0 && qualityPreset < qualityNames.length ? qualityPreset : PRESET_BALANCED];
    }

    public static String getHint(int qualityPreset) {
        return qualityHints[qualityPreset >= 0 && qualityPreset < qualityHints.length ? qualityPreset : PRESET_BALANCED];
    }

    public static ConfigRecord resolveProfile(int qualityPreset, int offsetMs, int displayMode,
                                      boolean smartPrefetch, boolean processTimeline,
                                      boolean hwAccel) {
        if (qualityPreset == PRESET_CUSTOM) {
            return createProfile(offsetMs, displayMode, smartPrefetch, processTimeline, hwAccel);
        }
        // Unknown presets fall back to the balanced one
        ConfigRecord preset = getPreset(qualityPreset);
        return preset != null ? preset : getPreset(PRESET_BALANCED);
    }

    /**
     * Builds a new record on each call and returns null for the custom preset and for unknown
     * numbers; resolveProfile replaces that null with the balanced preset.
     */
    public static ConfigRecord getPreset(int qualityPreset) {
        switch (qualityPreset) {
            case PRESET_SMOOTH:
                return new ConfigRecord(PRESET_SMOOTH, 480, 480, 32, 1,
                        false, false, true, 10, 5);
            case PRESET_HD:
                return new ConfigRecord(PRESET_HD, 0, 1080, 120, 0,
                        true, true, false, 24, 12);
            case PRESET_BALANCED:
                return new ConfigRecord(PRESET_BALANCED, 1080, 720, 116, 0,
                        true, false, true, 18, 10);
            case PRESET_SAVER:
                return new ConfigRecord(PRESET_SAVER, 360, 360, 16, 1,
                        false, false, true, 6, 3);
            case PRESET_CUSTOM:
            default:
                return null;
        }
    }

    /**
     * A non-positive height is treated like 2160 and above and gives 120. 1440 and 1080 both give
     * 116, and a height of 900 gives 64.
     */
    public static int getBitrateForHeight(int height) {
        if (height <= 0) return 120;
        if (height >= 2160) return 120;
        if (height >= 1440) return 116;
        if (height >= 1080) return 116;
        if (height >= 720) return 64;
        if (height >= 480) return 32;
        return 16;
    }

    /**
     * displayMode 0 gives a baseline of 18; otherwise 4*mode+6, at least 6. Smart mode caps it at
     * 24, and non-smart mode subtracts 4 with a floor of 4. Mode 1 gives 10 with smart mode and 6
     * without.
     */
    public static int getPrefetchCount(int displayMode, boolean smartPrefetch) {
        int baseline = displayMode <= 0 ? 18 : Math.max(6, displayMode * 4 + 6);
        return smartPrefetch ? Math.min(24, baseline) : Math.max(4, baseline - 4);
    }

    /**
     * displayMode 0 gives a baseline of 10; otherwise 2*mode+2, at least 3. Smart mode caps it at
     * 12, and non-smart mode subtracts 2 with a floor of 2. Mode 1 gives 4 with smart mode and 2
     * without.
     */
    public static int getBufferCount(int displayMode, boolean smartPrefetch) {
        int baseline = displayMode <= 0 ? 10 : Math.max(3, displayMode * 2 + 2);
        return smartPrefetch ? Math.min(12, baseline) : Math.max(2, baseline - 2);
    }
}
