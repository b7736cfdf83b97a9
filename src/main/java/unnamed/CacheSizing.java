/*
 * Static helpers that bound, scale and smooth a long size value, and that pick a height cap and a
 * level from 1 to 5 from a duration in milliseconds and a height. The methods share no state:
 * clampCacheSize pins a value into 400,000 to 100,000,000 and blendCacheSize sends its result
 * through it, while the other methods stand alone.
 */
package unnamed;

public class CacheSizing {

    public static final long THRESHOLD_LOW = 2_500_000L;
    public static final long THRESHOLD_HIGH = 3_500_000L;
    public static final long MIN_SIZE = 400_000L;
    public static final long MAX_SIZE = 100_000_000L;

    public static float getScaleFactor() {
        return 1.45f;
    }

    /**
     * Values outside the range are pinned to its nearest end, so 250,000 becomes 400,000, and zero
     * or negative input also becomes 400,000.
     */
    public static long clampCacheSize(long candidate) {
        if (candidate < 400_000L)
            return 400_000L;

        if (candidate > 100_000_000L)
            return 100_000_000L;

        return candidate;
    }

    /**
     * Non-positive values and values below 1,500,000 pass through without a lower clamp. Larger
     * values are multiplied by 1.45 and capped, so 2,000,000 gives 2,900,000.
     */
    public static long scaleCacheSize(long preferred) {
        if (preferred <= 0L) {
            return preferred;
        }

        if (preferred < 1_500_000L) {
            return preferred;
        }

        long scaled = (long) (preferred * getScaleFactor());
        return scaled > 100_000_000L ? 100_000_000L : scaled;
    }

    /**
     * Durations under 900,000, under 2,000,000 and under 3,000,000 give caps of 360, 480 and 720;
     * longer durations get no cap. A non-positive height takes the cap, so 1080 with 1,200,000
     * gives 480.
     */
    public static int limitHeightForDuration(int height, long durationMs) {
        if (durationMs <= 0L)
            return height;

        int limit;

        if (durationMs < 900_000L) {
            limit = 360;
        } else if (durationMs < 2_000_000L) {
            limit = 480;
        } else if (durationMs < 3_000_000L) {
            limit = 720;
        } else {
            limit = 0;
        }

        if (limit <= 0)
            return height;

        if (height <= 0)
            return limit;

        return Math.min(height, limit);
    }

    /**
     * cappedMax never exceeds the clamped level, so the branch below runs when height is under
     * 1440 or no lower cap applies. Example: max 3, desired 5, height 1080 and duration 0 give 4;
     * with duration 1,000,000 the result is 2.
     */
    public static int chooseLevel(int maxQuality, int desiredQuality, long durationMs, int height) {
        int level = desiredQuality;

        if (level < 1) {
            level = 1;
        } else if (level > 5) {
            level = 5;
        }

        int cappedMax = maxQuality <= 0 ? level : Math.min(maxQuality, level);

        if (cappedMax < 1)
            cappedMax = 1;

        if (height < 1440 || level <= cappedMax) {
            if (height >= 1080 && level >= 4 && cappedMax < 4) {
                level = 4;
            } else {
                level = cappedMax;
            }
        }

        if (durationMs > 0L) {
            if (durationMs < 3_500_000L) {
                if (height >= 1080 && level >= 2) {
                    level = 2;
                }
            }
        }

        return level;
    }

    /**
     * A non-positive preferred value keeps previous unclamped, or gives 400,000 if both are
     * non-positive. From 1,000,000, a preferred 600,000 gives 700,000, while 2,000,000 gives
     * 1,200,000.
     */
    public static long blendCacheSize(long previous, long preferred) {
        if (preferred <= 0L) {
            if (previous <= 0L) {
                return 400_000L;
            }
            return previous;
        }

        if (previous <= 0L) {
            return clampCacheSize(preferred);
        }

        double blended;

        // A smaller value is followed quickly, a larger one only slowly
        if (preferred < previous) {
            blended = (double) previous * 0.25d + (double) preferred * 0.75d;
        } else {
            blended = (double) previous * 0.8d + (double) preferred * 0.2d;
        }

        return clampCacheSize((long) blended);
    }

    /**
     * Floors of 10,000 (positive duration under 2,500,000) and 12,000 (highFactor) apply before
     * the 14,000 ceiling; otherwise small values pass, so 5,000 stays 5,000.
     */
    public static long clampCacheLimit(long candidate, long durationMs, boolean highFactor) {
        if (durationMs > 0L && durationMs < 2_500_000L) {
            candidate = Math.max(candidate, 10_000L);
        }

        if (highFactor) {
            candidate = Math.max(candidate, 12_000L);
        }

        return candidate > 14_000L ? 14_000L : candidate;
    }
}
