/*
 * A point found in an image (a finder pattern's centre, a corner, a bar's end): zxing's
 * ResultPoint under the name the readers and detectors here use.
 */
package unnamed;

public class ResultPoint2 extends com.google.zxing.ResultPoint {

    public ResultPoint2(float x, float y) {
        super(x, y);
    }
}
