/*
 * One playback schedule profile, built by VideoQualityPresets for a preset or from the user's
 * custom schedule: the height cap, the target height and bitrate, the segment limit, the
 * prefetch/danmaku/downgrade switches and the prefetch and buffer counts.
 */
package com.selrodor.app;

public class ConfigRecord {
    /** The VideoQualityPresets.PRESET_ number this profile belongs to. */
    public final int preset;
    /** The height the user capped the quality at; 0 means no cap. */
    public final int heightCap;
    /** The height playback aims for; SettingsStore.getEffectiveQuality maps it to a quality. */
    public final int maxHeight;
    public final int bitrate;
    /** The segment limit; 0 or less means no limit (see VideoQualityPresets.clampCount). */
    public final int maxCount;
    public final boolean prefetch;
    public final boolean danmakuOn;
    public final boolean downgrade;
    public final int prefetchCount;
    public final int bufferCount;

    public ConfigRecord(int preset, int heightCap, int maxHeight, int bitrate, int maxCount,
                        boolean prefetch, boolean danmakuOn, boolean downgrade,
                        int prefetchCount, int bufferCount) {
        this.preset = preset;
        this.heightCap = heightCap;
        this.maxHeight = maxHeight;
        this.bitrate = bitrate;
        this.maxCount = maxCount;
        this.prefetch = prefetch;
        this.danmakuOn = danmakuOn;
        this.downgrade = downgrade;
        this.prefetchCount = prefetchCount;
        this.bufferCount = bufferCount;
    }
}
