/*
 * The region of a PDF417 symbol in the image: its four corners (the right ones may be missing)
 * and the box they span.
 */
package unnamed;

import com.google.zxing.common.*;

public final class ResultHeader {
    public final BitMatrix image;
    public final ResultPoint2 topLeft;
    public final ResultPoint2 bottomLeft;
    public final ResultPoint2 topRight;
    public final ResultPoint2 bottomRight;
    public final int minX;
    public final int maxX;
    public final int minY;
    public final int maxY;

    public ResultHeader(BitMatrix image, ResultPoint2 topLeft, ResultPoint2 bottomLeft,
                        ResultPoint2 topRight, ResultPoint2 bottomRight) {
        // A missing side takes the image's edge at the other side's height.
        if (topLeft == null) {
            topLeft = new ResultPoint2(0, topRight.getY());
            bottomLeft = new ResultPoint2(0, bottomRight.getY());
        } else if (topRight == null) {
            topRight = new ResultPoint2(image.getWidth() - 1, topLeft.getY());
            bottomRight = new ResultPoint2(image.getWidth() - 1, bottomLeft.getY());
        }
        this.image = image;
        this.topLeft = topLeft;
        this.bottomLeft = bottomLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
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

    public ResultPoint2 getLeftStart() {
        return topLeft;
    }

    public ResultPoint2 getLeftStop() {
        return bottomLeft;
    }

    public ResultPoint2 getRightStart() {
        return topRight;
    }

    public ResultPoint2 getRightStop() {
        return bottomRight;
    }
}
