/*
 * Plain container of fixed-size arrays that all start at zero, plus two float values.
 */
package unnamed;

import java.lang.reflect.Array;

public class Tables {
    public float primaryValue;
    public float secondaryValue;
    public float[][] grid;
    public int[] counts;
    public float[] weights;
    public float[] offsets;
    public float[] scales;

    public Tables() {
        int[] dimensions = {4, 9};
        // Builds a 4-by-9 float matrix through reflection, the same shape as new float[4][9].
        this.grid = (float[][]) Array.newInstance(float.class, dimensions);
        this.counts = new int[4];
        this.weights = new float[19];
        this.offsets = new float[22];
        this.scales = new float[13];
    }
}
