/*
 * Finds the four extreme points of the black region around an image's centre (zxing's
 * WhiteRectangleDetector), as new points.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;
import com.google.zxing.common.detector.WhiteRectangleDetector;

public final class CornerFinder {
    public final WhiteRectangleDetector detector;

    /**
     * The detector is built once here, and a NotFoundException from it becomes
     * CachedStackFreeException, the same exception type findCorners throws.
     */
    public CornerFinder(BitMatrix image) throws CachedStackFreeException {
        try {
            detector = new WhiteRectangleDetector(image);
        } catch (NotFoundException e) {
            throw CachedStackFreeException.getInstance();
        }
    }

    public ResultPoint[] findCorners() throws CachedStackFreeException {
        ResultPoint[] points;
        try {
            points = detector.detect();
        } catch (NotFoundException e) {
            throw CachedStackFreeException.getInstance();
        }
        // Each detected point is copied into a new ResultPoint with the same coordinates, so the
        // returned array has the detector's length but holds none of its point objects.
        ResultPoint[] corners = new ResultPoint[points.length];
        for (int i = 0; i < points.length; i++) corners[i] = new ResultPoint(points[i].getX(), points[i].getY());
        return corners;
    }
}
