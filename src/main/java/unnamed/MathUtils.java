/*
 * Single-precision logarithm helpers built on Math.log10.
 */
package unnamed;

/**
 * Utility methods for calculating mathematics.
 *
 */
public class MathUtils {

    public static final float SQRT_2 = 1.4142135f;

    /**
     * log10
     */
    public static float log10(float val) {
      // As with Math.log10, 0 gives negative infinity and negative input gives NaN.
      return (float) Math.log10(val);
    }

    /**
     * log10(val) * scale
     */
    public static float scaledLog10(float val, float scale) {
      // For example, scaledLog10(100, 10) gives 2 × 10 = 20.
      return log10(val) * scale;
    }
}
