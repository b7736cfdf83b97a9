/*
 * Finds the corner points of a region in the matrix by scanning outwards from its centre. detect
 * runs findCornerFromCenter upward, leftward, rightward and downward, and each run narrows the
 * bounds using the corner found before it. It then repeats the upward run inside the tighter box
 * with half the gap tolerance. findCornerFromCenter steps slice by slice and asks findRange for
 * the span around each slice's middle where matrix.f is true, allowing gaps up to maxWhiteRun.
 * Only the matrix field is kept, so detect can be called again without any reset.
 */
package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.*;

/**
 * <p>Detects a candidate rectangular region of black pixels within an image. It
 * starts around the center of the image and scans outwards until the region
 * ends in white.</p>
 */
@Deprecated
public final class LineDetector {

  public static final int BITS_PER_WORD = 32;

  public final BitMatrix matrix;

  public LineDetector(BitMatrix matrix) {
    this.matrix = matrix;
  }

  /**
   * Detects a candidate rectangular region within an image. It starts around the
   * center of the image and scans outwards in each direction. By keeping track of the
   * last black points it encountered, it determines the corners of the region.
   *
   * @return an {@link ResultPoint}[] describing the corners of the rectangular
   *         region. The first and last points are opposed on the diagonal, as
   *         are the second and third. The first point will be the topmost
   *         point and the last, the bottommost. The second point will be
   *         leftmost and the third, the rightmost
   * @throws CachedStackFreeException if no region can be found
   */
  public ResultPoint[] detect() throws CachedStackFreeException {

    int height = matrix.getHeight();
    int width = matrix.getWidth();

    int halfHeight = height / 2;
    int halfWidth = width / 2;

    // The step is 1 pixel below 512 in that dimension and a 256th of it otherwise; for example, a
    // height of 1024 steps 4 rows.
    int deltaY = Math.max(1, height / 256);
    int deltaX = Math.max(1, width / 256);

    int top = 0;
    int bottom = height;
    int left = 0;
    int right = width;
    // The order matters. A fixes top, which bounds B and C; B fixes left for C; C fixes right for
    // D. The ±1 keeps one pixel beyond each found corner inside the next search. Horizontal slices
    // allow gaps of halfWidth/2 and vertical slices halfHeight/2, and the final rerun uses
    // halfWidth/4.
    ResultPoint pointA = findCornerFromCenter(halfWidth, 0, left, right,
        halfHeight, -deltaY, top, bottom, halfWidth / 2);
    top = (int) pointA.getY() - 1;
    ResultPoint pointB = findCornerFromCenter(halfWidth, -deltaX, left, right,
        halfHeight, 0, top, bottom, halfHeight / 2);
    left = (int) pointB.getX() - 1;
    ResultPoint pointC = findCornerFromCenter(halfWidth, deltaX, left, right,
        halfHeight, 0, top, bottom, halfHeight / 2);
    right = (int) pointC.getX() + 1;
    ResultPoint pointD = findCornerFromCenter(halfWidth, 0, left, right,
        halfHeight, deltaY, top, bottom, halfWidth / 2);
    bottom = (int) pointD.getY() + 1;

    // Go try to find point A again with better information -- might have been off at first.
    pointA = findCornerFromCenter(halfWidth, 0, left, right,
        halfHeight, -deltaY, top, bottom, halfWidth / 4);

    return new ResultPoint[] { pointA, pointB, pointC, pointD };
  }

  /**
   * Attempts to locate a corner of the region by scanning up, down, left or right from a center
   * point which should be within the region.
   *
   * @param centerX center's x component (horizontal)
   * @param deltaX same as deltaY but change in x per step instead
   * @param left minimum value of x
   * @param right maximum value of x
   * @param centerY center's y component (vertical)
   * @param deltaY change in y per step. If scanning up this is negative; down, positive;
   *  left or right, 0
   * @param top minimum value of y
   * @param bottom maximum value of y
   * @param maxWhiteRun maximum run of white pixels that can still be considered to be within
   *  the region
   * @return a {@link ResultPoint} encapsulating the corner that was found
   * @throws CachedStackFreeException if such a point cannot be found
   */
  public final ResultPoint findCornerFromCenter(int centerX,
                                        int deltaX,
                                        int left,
                                        int right,
                                        int centerY,
                                        int deltaY,
                                        int top,
                                        int bottom,
                                        int maxWhiteRun) throws CachedStackFreeException {
    // Stays null until some slice has a range, so an empty slice at the centre itself throws
    // instead of returning.
    int[] lastRange = null;
    for (int y = centerY, x = centerX; y < bottom && y >= top && x < right && x >= left; y += deltaY, x += deltaX) {
      int[] range;
      if (deltaX == 0) {
        // horizontal slices, up and down
        range = findRange(y, maxWhiteRun, left, right, true);
      } else {
        // vertical slices, left and right
        range = findRange(x, maxWhiteRun, top, bottom, false);
      }
      if (range == null) {
        if (lastRange == null) {
          throw CachedStackFreeException.getInstance();
        }
        // lastRange was found
        if (deltaX == 0) {
          // lastY is the last slice that had a range, and the corner lies on it.
          int lastY = y - deltaY;
          // A range lying left of centerX yields its left end, and one starting at or right of
          // centerX yields its right end. A range straddling the centre is settled by direction.
          // Example: with centerX 100 and range [40, 160], scanning up (deltaY < 0) returns x =
          // 160 and scanning down returns 40.
          if (lastRange[0] < centerX) {
            if (lastRange[1] > centerX) {
              // straddle, choose one or the other based on direction
              return new ResultPoint(deltaY > 0 ? lastRange[0] : lastRange[1], lastY);
            }
            return new ResultPoint(lastRange[0], lastY);
          } else {
            return new ResultPoint(lastRange[1], lastY);
          }
        } else {
          // Makes the same choice on the y axis: a range straddling centerY gives its top end when
          // scanning left and its bottom end when scanning right.
          int lastX = x - deltaX;
          if (lastRange[0] < centerY) {
            if (lastRange[1] > centerY) {
              return new ResultPoint(lastX, deltaX < 0 ? lastRange[0] : lastRange[1]);
            }
            return new ResultPoint(lastX, lastRange[0]);
          } else {
            return new ResultPoint(lastX, lastRange[1]);
          }
        }
      }
      lastRange = range;
    }
    // Reaching a bound while every slice still had a range also throws.
    throw CachedStackFreeException.getInstance();
  }

  /**
   * Computes the start and end of a region of pixels, either horizontally or vertically, that
   * contains black pixels separated by white runs no longer than maxWhiteRun.
   *
   * @param fixedDimension fixed coordinate for this line
   * @param maxWhiteRun longest white run that may lie inside the range
   * @param minDim start coordinate
   * @param maxDim end coordinate
   * @param horizontal if true, this is a horizontal line; else a vertical line
   * @return int[] with start and end of found range, or null if no such range is found
   *  (e.g. only white was found)
   */
  public final int[] findRange(int fixedDimension, int maxWhiteRun, int minDim, int maxDim, boolean horizontal) {
    // Both scans start at the midpoint of [minDim, maxDim); for example, 0 and 10 give 5.
    int center = (minDim + maxDim) / 2;

    // Scan from the middle towards minDim
    int start = center;
    while (start >= minDim) {
      if (horizontal ? matrix.get(start, fixedDimension) : matrix.get(fixedDimension, start)) {
        start--;
        continue;
      }
      // Measure the white run
      int whiteEnd = start;
      // Walks past the false positions to the next true one. whiteEnd falls below minDim if no
      // true position remains.
      while (--whiteEnd >= minDim) {
        if (horizontal ? matrix.get(whiteEnd, fixedDimension) : matrix.get(fixedDimension, whiteEnd)) {
          break;
        }
      }
      // Example with maxWhiteRun 3 and a false at 20: a true at 17 gives a gap of 3, so the scan
      // resumes at 17. A true only at 16 gives a gap of 4 and stops the scan.
      if (whiteEnd < minDim || start - whiteEnd > maxWhiteRun) {
        break;
      }
      start = whiteEnd;
    }
    // After the loop, start sits on the rejected position or at minDim − 1, so one step back in
    // gives the last accepted position.
    start++;

    // Scan from the middle towards maxDim
    int end = center;
    while (end < maxDim) {
      if (horizontal ? matrix.get(end, fixedDimension) : matrix.get(fixedDimension, end)) {
        end++;
        continue;
      }
      // Measure the white run
      int whiteEnd = end;
      while (++whiteEnd < maxDim) {
        if (horizontal ? matrix.get(whiteEnd, fixedDimension) : matrix.get(fixedDimension, whiteEnd)) {
          break;
        }
      }
      if (whiteEnd >= maxDim || whiteEnd - end > maxWhiteRun) {
        break;
      }
      end = whiteEnd;
    }
    // Mirrors the start adjustment, making end the last accepted position below maxDim.
    end--;

    // A single position counts as empty. If the middle is false and no near true lies on either
    // side, start becomes center + 1 and end becomes center − 1, which gives null.
    return end > start ? new int[] { start, end } : null;
  }

}
