/*
 * Finds a rectangular code in a bit matrix from corner estimates and samples it into an even-sized
 * grid. detect takes four points from the CornerFinder, and orderCorners and rotateCorners put
 * them into a cyclic order chosen by edge transition counts. findFourthCorner then replaces the
 * fourth point with an extrapolated one, and refineCorners pushes all four outward. After that the
 * grid size is measured and sampleGrid maps the quadrilateral onto it. Every decision rests on
 * countTransitions, which walks a pixel line through the shared image and counts colour changes.
 */
package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.*;

public final class PatternDetector {
    public final BitMatrix image;
    public final CornerFinder cornerFinder;

    public PatternDetector(BitMatrix bitMatrix) throws CachedStackFreeException {
        this.image = bitMatrix;
        // The corner finder is built over the same matrix that every transition count reads, and
        // its constructor may throw.
        this.cornerFinder = new CornerFinder(bitMatrix);
    }

    public static ResultPoint pushOutward(ResultPoint point, float centerX, float centerY) {
        float x = point.getX();
        float y = point.getY();
        // Moves a point one pixel away from the centre on each axis; a coordinate exactly on the
        // centre moves up.
        return new ResultPoint(x < centerX ? x - 1.0f : x + 1.0f, y < centerY ? y - 1.0f : y + 1.0f);
    }

    public static BitMatrix sampleGrid(BitMatrix bitMatrix, ResultPoint topLeft, ResultPoint topRight, ResultPoint bottomRight, ResultPoint bottomLeft, int gridWidth, int gridHeight) throws CachedStackFreeException {
        // Cell centres at half-unit offsets map to the corners. The destination's second corner
        // pairs with bottomLeft, so the grid's first axis runs from topLeft towards bottomLeft.
        PerspectiveTransform quadToQuad = PerspectiveTransform.create();
        return quadToQuad.quadToQuad(bitMatrix, gridWidth, gridHeight,
                0.5f, 0.5f, gridWidth - 0.5f, 0.5f, gridWidth - 0.5f, gridHeight - 0.5f, 0.5f, gridHeight - 0.5f,
                topLeft.getX(), topLeft.getY(), bottomLeft.getX(), bottomLeft.getY(),
                bottomRight.getX(), bottomRight.getY(), topRight.getX(), topRight.getY());
    }

    public static ResultPoint interpolate(ResultPoint start, ResultPoint end, int step) {
        // Moves 1/(step+1) of the way from start to end, so step 8 covers one ninth of the gap.
        float x = start.getX() + (end.getX() - start.getX()) / (step + 1);
        float y = start.getY() + (end.getY() - start.getY()) / (step + 1);
        return new ResultPoint(x, y);
    }

    public final ResultPoint findFourthCorner(ResultPoint[] points) {
        ResultPoint point0 = points[0];
        ResultPoint point1 = points[1];
        ResultPoint point2 = points[2];
        ResultPoint point3 = points[3];
        // Each probe is pulled off its corner toward point1 by a fraction that shrinks as the
        // transition count grows. For example, 3 transitions give step 16, which is 1/17 of the
        // edge.
        int transitions03 = countTransitions(point0, point3);
        ResultPoint nearPoint0 = interpolate(point0, point1, (countTransitions(point1, point3) + 1) * 4);
        ResultPoint nearPoint2 = interpolate(point2, point1, (transitions03 + 1) * 4);
        int transitionsFrom0 = countTransitions(nearPoint0, point3);
        int transitionsFrom2 = countTransitions(nearPoint2, point3);
        // Candidate A offsets point3 by the point1-to-point2 vector and candidate B by the
        // point1-to-point0 vector, each divided by one plus its probe's transition count to
        // point3.
        ResultPoint candidateA = new ResultPoint(point3.getX() + (point2.getX() - point1.getX()) / (float) (transitionsFrom0 + 1), point3.getY() + (point2.getY() - point1.getY()) / (float) (transitionsFrom0 + 1));
        ResultPoint candidateB = new ResultPoint(point3.getX() + (point0.getX() - point1.getX()) / (float) (transitionsFrom2 + 1), point3.getY() + (point0.getY() - point1.getY()) / (float) (transitionsFrom2 + 1));
        // An out-of-bounds candidate is dropped; if both are out, the null return makes detect
        // throw.
        if (!this.isInBounds(candidateA)) {
            if (this.isInBounds(candidateB)) {
                return candidateB;
            }
            return null;
        }
        if (!this.isInBounds(candidateB)) {
            return candidateA;
        }
        // With both in bounds, the candidate whose lines to the two probes cross more transitions
        // wins, and ties go to candidateB.
        if (countTransitions(nearPoint0, candidateA) + countTransitions(nearPoint2, candidateA)
                > countTransitions(nearPoint0, candidateB) + countTransitions(nearPoint2, candidateB)) {
            return candidateA;
        }
        return candidateB;
    }

    public TaggedItems detect() throws CachedStackFreeException {
        // The ordered array's fourth slot is replaced by the extrapolated corner, which still uses
        // the finder's fourth point as its base.
        ResultPoint[] points = this.rotateCorners(this.orderCorners(this.cornerFinder.findCorners()));
        if ((points[3] = this.findFourthCorner(points)) == null) {
            throw CachedStackFreeException.getInstance();
        }
        ResultPoint[] refined = this.refineCorners(points);
        ResultPoint topLeft = refined[0];
        ResultPoint topRight = refined[1];
        ResultPoint bottomRight = refined[2];
        ResultPoint bottomLeft = refined[3];
        // Each grid side is a transition count plus one, bumped to an even number: 9 transitions
        // give 10, while 10 give 11 and then 12.
        int widthTransitions = countTransitions(topLeft, bottomLeft);
        int gridWidth = widthTransitions + 1;
        int heightTransitions = countTransitions(bottomRight, bottomLeft);
        int gridHeight = heightTransitions + 1;
        if ((gridWidth & 1) == 1) {
            gridWidth = widthTransitions + 2;
        }
        if ((gridHeight & 1) == 1) {
            gridHeight = heightTransitions + 2;
        }
        // Nearly square grids are sampled as squares
        if (gridWidth * 4 < gridHeight * 6 && gridHeight * 4 < gridWidth * 6) {
            // For example, 12 by 16 passes 48 < 96 and 64 < 72 and becomes 16 by 16, whereas 12 by
            // 18 fails 72 < 72 and stays as it is.
            gridWidth = Math.max(gridWidth, gridHeight);
            gridHeight = gridWidth;
        }
        BitMatrix bits = sampleGrid(this.image, topLeft, topRight, bottomRight, bottomLeft, gridWidth, gridHeight);
        return new TaggedItems(bits, new ResultPoint[]{topLeft, topRight, bottomRight, bottomLeft});
    }

    public final ResultPoint[] orderCorners(ResultPoint[] corners) {
        ResultPoint point0 = corners[0];
        ResultPoint point1 = corners[1];
        ResultPoint point3 = corners[3];
        ResultPoint point2 = corners[2];
        // Transitions are counted around the cycle 0, 1, 3, 2. The edge with the fewest becomes
        // ordered[1] to ordered[2], cycle direction is kept, and the strict comparisons make ties
        // favour the earlier edge.
        int transitions01 = this.countTransitions(point0, point1);
        int transitions13 = this.countTransitions(point1, point3);
        int transitions32 = this.countTransitions(point3, point2);
        int transitions20 = this.countTransitions(point2, point0);
        ResultPoint[] ordered = new ResultPoint[]{point2, point0, point1, point3};
        int min = transitions01;
        if (min > transitions13) {
            ordered[0] = point0;
            ordered[1] = point1;
            ordered[2] = point3;
            ordered[3] = point2;
            min = transitions13;
        }
        if (min > transitions32) {
            ordered[0] = point1;
            ordered[1] = point3;
            ordered[2] = point2;
            ordered[3] = point0;
            min = transitions32;
        }
        if (min > transitions20) {
            ordered[0] = point3;
            ordered[1] = point2;
            ordered[2] = point0;
            ordered[3] = point1;
        }
        return ordered;
    }

    public final ResultPoint[] rotateCorners(ResultPoint[] corners) {
        ResultPoint point0 = corners[0];
        ResultPoint point1 = corners[1];
        ResultPoint point2 = corners[2];
        ResultPoint point3 = corners[3];
        // Probes just inside the 1-2 edge from each end decide orientation. Fewer transitions back
        // to point0 keeps the order; otherwise the passed array is rotated left by one, in place,
        // and returned.
        int step = (this.countTransitions(point0, point3) + 1) * 4;
        ResultPoint nearPoint1 = interpolate(point1, point2, step);
        ResultPoint nearPoint2 = interpolate(point2, point1, step);
        if (this.countTransitions(nearPoint1, point0) < this.countTransitions(nearPoint2, point3)) {
            corners[0] = point0;
            corners[1] = point1;
            corners[2] = point2;
            corners[3] = point3;
        } else {
            corners[0] = point1;
            corners[1] = point2;
            corners[2] = point3;
            corners[3] = point0;
        }
        return corners;
    }

    public final boolean isInBounds(ResultPoint point) {
        // x may be exactly 0, but y must be strictly positive; both may reach the last column or
        // row.
        return point.getX() >= 0.0f && point.getX() <= (float)(this.image.getWidth() - 1) && point.getY() > 0.0f && point.getY() <= (float)(this.image.getHeight() - 1);
    }

    public final ResultPoint[] refineCorners(ResultPoint[] corners) {
        ResultPoint point0 = corners[0];
        ResultPoint point1 = corners[1];
        ResultPoint point2 = corners[2];
        ResultPoint point3 = corners[3];
        // Grid estimates use the same even rounding as detect, but are measured from probes nudged
        // off corners 0 and 2 toward corner 1.
        int transitions03 = this.countTransitions(point0, point3) + 1;
        ResultPoint nearPoint0 = interpolate(point0, point1, (this.countTransitions(point2, point3) + 1) * 4);
        ResultPoint nearPoint2 = interpolate(point2, point1, transitions03 * 4);
        int widthTransitions = this.countTransitions(nearPoint0, point3);
        int heightTransitions = this.countTransitions(nearPoint2, point3);
        int gridWidth = widthTransitions + 1;
        if ((gridWidth & 1) == 1) {
            gridWidth = widthTransitions + 2;
        }
        int gridHeight = heightTransitions + 1;
        if ((gridHeight & 1) == 1) {
            gridHeight = heightTransitions + 2;
        }
        // Corners are pushed one pixel away from their centroid before being nudged back along
        // their edges.
        float centerX = (point0.getX() + point1.getX() + point2.getX() + point3.getX()) / 4.0f;
        float centerY = (point0.getY() + point1.getY() + point2.getY() + point3.getY()) / 4.0f;
        ResultPoint outer0 = PatternDetector.pushOutward(point0, centerX, centerY);
        ResultPoint outer1 = PatternDetector.pushOutward(point1, centerX, centerY);
        ResultPoint outer2 = PatternDetector.pushOutward(point2, centerX, centerY);
        ResultPoint outer3 = PatternDetector.pushOutward(point3, centerX, centerY);
        // Each corner then moves toward one neighbour by 1/(4·gridHeight+1) of that edge and
        // toward another by 1/(4·gridWidth+1), so gridWidth 8 gives one thirty-third.
        int heightStep = gridHeight * 4;
        ResultPoint shifted0 = PatternDetector.interpolate(outer0, outer1, heightStep);
        int widthStep = gridWidth * 4;
        return new ResultPoint[]{
                PatternDetector.interpolate(shifted0, outer3, widthStep),
                PatternDetector.interpolate(PatternDetector.interpolate(outer1, outer0, heightStep), outer2, widthStep),
                PatternDetector.interpolate(PatternDetector.interpolate(outer2, outer3, heightStep), outer1, widthStep),
                PatternDetector.interpolate(PatternDetector.interpolate(outer3, outer2, heightStep), outer0, widthStep)};
    }

    /** Counts black/white changes along the line between two points (Bresenham walk). */
    public final int countTransitions(ResultPoint from, ResultPoint to) {
        // Endpoints are truncated to pixels and only the end row is clamped to the image. Steep
        // lines swap axes so the loop always steps along the longer span.
        int fromX = (int) from.getX();
        int fromY = (int) from.getY();
        int toX = (int) to.getX();
        int toY = Math.min(this.image.getHeight() - 1, (int) to.getY());
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int swap = fromY;
            fromY = fromX;
            fromX = swap;
            swap = toY;
            toY = toX;
            toX = swap;
        }
        int deltaX = Math.abs(toX - fromX);
        int deltaY = Math.abs(toY - fromY);
        // The Bresenham error starts at minus half the major span, and each time it turns positive
        // the minor coordinate advances.
        int error = -deltaX / 2;
        int yStep = fromY < toY ? 1 : -1;
        int xStep = fromX < toX ? 1 : -1;
        int transitions = 0;
        boolean lastState = this.image.get(steep ? fromY : fromX, steep ? fromX : fromY);
        // The end pixel is never read, and the first pixel is compared with itself, so a
        // black-white-black run counts 2.
        for (; fromX != toX; fromX += xStep) {
            boolean state = this.image.get(steep ? fromY : fromX, steep ? fromX : fromY);
            if (state != lastState) {
                transitions++;
                lastState = state;
            }
            error += deltaY;
            if (error > 0) {
                // Reaching the minor target early ends the walk before the major span is used up.
                if (fromY == toY) {
                    return transitions;
                }
                fromY += yStep;
                error -= deltaX;
            }
        }
        return transitions;
    }
}
