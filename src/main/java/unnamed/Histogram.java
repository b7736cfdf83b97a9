/*
 * Sums of module widths.
 */
package unnamed;

public final class Histogram {

    public static int total(int[] widths) {
        return com.google.zxing.common.detector.MathUtils.sum(widths);
    }
}
