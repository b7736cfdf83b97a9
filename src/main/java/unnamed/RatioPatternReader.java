/*
 * Shared state and helpers for one-dimensional readers that compare bar widths against ratios.
 * Subclasses fill the counter arrays. isFinderPattern screens four counts by the share held by the
 * first two, and findPatternIndex matches counts against patterns by variance. increment and
 * decrement change by one the counter whose error is largest or smallest.
 */
package unnamed;

/**
 * 1D 条码识别的公共基类：保存计数缓冲区，并提供比例判断与计数修正的工具方法。
 */
public abstract class RatioPatternReader extends OneDReader {

    // ── 算法常量 ──────────────────────────────────────────────────────────────

    /** 平均差值阈值，低于该值判定为命中。 */
    public static final float EDGE_RATIO = 0.2F;

    /** 单个模块允许的最大差值。 */
    public static final float MID_RATIO = 0.45F;

    /** 前两个计数占总宽度的最小比例。 */
    public static final float MIN_SYMMETRY = 0.7916667F;

    /** 前两个计数占总宽度的最大比例。 */
    public static final float MAX_SYMMETRY = 0.89285713F;

    public final int[] counts = new int[4];
    public final int[] dataCounters = new int[8];
    public final float[] oddErrors = new float[4];
    public final float[] evenErrors = new float[4];
    /**
     * Each half of dataCounters has 4 entries.
     */
    public final int[] oddCounts = new int[dataCounters.length / 2];
    public final int[] evenCounts = new int[dataCounters.length / 2];

    @Deprecated
    public static int count(int[] counters) {
        return IntArrays.sum(counters);
    }

    /** 将误差最小的计数减一。 */
    public static void decrement(int[] counters, float[] errors) {
        int index = 0;
        float smallest = errors[0];
        // The strict comparison keeps the earliest index on ties, and errors must be at least as
        // long as counters.
        for (int i = 1; i < counters.length; i++) {
            float error = errors[i];
            if (error < smallest) {
                index = i;
                smallest = error;
            }
        }
        counters[index]--;
    }

    /** 将误差最大的计数加一。 */
    public static void increment(int[] counters, float[] errors) {
        int index = 0;
        float biggest = errors[0];
        for (int i = 1; i < counters.length; i++) {
            float error = errors[i];
            if (error > biggest) {
                index = i;
                biggest = error;
            }
        }
        counters[index]++;
    }

    /**
     * 前两个计数占总宽度的比例在 [MIN_SYMMETRY, MAX_SYMMETRY] 内，
     * 且最大计数小于最小计数的 10 倍时返回 true。
     */
    public static boolean isFinderPattern(int[] counters) {
        boolean result = false;
        int firstTwoSum = counters[0] + counters[1];
        // For {10, 9, 2, 2}, 19/23 ≈ 0.826 is in range and max 10 < min 2 × 10, so the result is
        // true. All zeros give 0/0 = NaN, which fails the range test.
        float ratio = (float) firstTwoSum / (counters[2] + firstTwoSum + counters[3]);
        if (ratio >= MIN_SYMMETRY && ratio <= MAX_SYMMETRY) {
            int minCounter = Integer.MAX_VALUE;
            int maxCounter = Integer.MIN_VALUE;
            for (int counter : counters) {
                if (counter > maxCounter) {
                    maxCounter = counter;
                }
                if (counter < minCounter) {
                    minCounter = counter;
                }
            }
            if (maxCounter < minCounter * 10) {
                result = true;
            }
        }
        return result;
    }

    /** 返回第一个与 counters 匹配的模式下标，没有匹配时抛出异常。 */
    public static int findPatternIndex(int[] counters, int[][] patterns) throws CachedStackFreeException {
        for (int value = 0; value < patterns.length; value++) {
            // Patterns are tried in order and the first one whose variance is under EDGE_RATIO
            // wins, so the order of patterns decides between close matches.
            if (OneDReader.patternMatchVariance(counters, patterns[value], MID_RATIO) < EDGE_RATIO) {
                return value;
            }
        }
        throw CachedStackFreeException.getInstance();
    }

    /**
     * Returns the live array rather than a copy, so callers can write into it.
     */
    public final int[] getDataCounters() {
        return dataCounters;
    }

    public final int[] getCounts() {
        return counts;
    }

    public final int[] getEvenCounts() {
        return evenCounts;
    }

    public final float[] getEvenErrors() {
        return evenErrors;
    }

    public final int[] getOddCounts() {
        return oddCounts;
    }

    public final float[] getOddErrors() {
        return oddErrors;
    }
}
