/*
 * Finds the four extreme points of the black region around an image's centre (zxing's
 * WhiteRectangleDetector), as this package's points.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;
import com.google.zxing.common.detector.WhiteRectangleDetector;

public final class CornerFinder {
    public final WhiteRectangleDetector detector;

    public CornerFinder(BitMatrix image) throws CachedStackFreeException {
        try {
            detector = new WhiteRectangleDetector(image);
        } catch (NotFoundException e) {
            throw CachedStackFreeException.getInstance();
        }
    }

    public ResultPoint2[] findCorners() throws CachedStackFreeException {
        ResultPoint[] points;
        try {
            points = detector.detect();
        } catch (NotFoundException e) {
            throw CachedStackFreeException.getInstance();
        }
        ResultPoint2[] corners = new ResultPoint2[points.length];
        for (int i = 0; i < points.length; i++) corners[i] = new ResultPoint2(points[i].getX(), points[i].getY());
        return corners;
    }
}
