/*
 * Sums of counter arrays.
 */
package unnamed;

public final class IntArrays {

    public static int sum(int[] values) {
        return com.google.zxing.common.detector.MathUtils.sum(values);
    }
}
