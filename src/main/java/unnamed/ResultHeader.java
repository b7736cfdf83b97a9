/*
 * The region of a PDF417 symbol in the image: its four corners (the right ones may be missing)
 * and the box they span.
 */
package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.*;

/**
 * The constructor fills in a missing pair of corners and derives the bounding box once; the
 * getters return those values unchanged, and the copy constructor re-runs the same constructor on
 * another header's corners.
 */
public final class ResultHeader {
    public final BitMatrix image;
    public final ResultPoint topLeft;
    public final ResultPoint bottomLeft;
    public final ResultPoint topRight;
    public final ResultPoint bottomRight;
    public final int minX;
    public final int maxX;
    public final int minY;
    public final int maxY;

    public ResultHeader(BitMatrix image, ResultPoint topLeft, ResultPoint bottomLeft,
                        ResultPoint topRight, ResultPoint bottomRight) {
        // A missing side takes the image's edge at the other side's height.
        if (topLeft == null) {
            // Only one side may be absent, and the other side's pair must be non-null. Example:
            // topRight (120, 30) and bottomRight (118, 90) with no left corners give (0, 30) and
            // (0, 90).
            topLeft = new ResultPoint(0, topRight.getY());
            bottomLeft = new ResultPoint(0, bottomRight.getY());
        } else if (topRight == null) {
            topRight = new ResultPoint(image.getWidth() - 1, topLeft.getY());
            bottomRight = new ResultPoint(image.getWidth() - 1, bottomLeft.getY());
        }
        this.image = image;
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        // minX comes only from the left corners and maxX only from the right ones; the casts
        // truncate toward zero, so 12.7 becomes 12.
        minX = (int) Math.min(topLeft.getX(), bottomLeft.getX());
        maxX = (int) Math.max(topRight.getX(), bottomRight.getX());
        minY = (int) Math.min(topLeft.getY(), topRight.getY());
        maxY = (int) Math.max(bottomLeft.getY(), bottomRight.getY());
    }

    public ResultHeader(ResultHeader other) {
        this(other.image, other.topLeft, other.bottomLeft, other.topRight, other.bottomRight);
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxY() {
        return maxY;
    }

    public ResultPoint getLeftStart() {
        return topLeft;
    }

    public ResultPoint getLeftStop() {
        return bottomLeft;
    }

    public ResultPoint getRightStart() {
        return topRight;
    }

    public ResultPoint getRightStop() {
        return bottomRight;
    }
}
