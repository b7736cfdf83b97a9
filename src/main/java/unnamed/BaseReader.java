/*
 * Locates a QR code from its three finder patterns: estimates the module size and the symbol's
 * dimension, looks for the alignment pattern near the fourth corner and samples the module grid
 * (zxing's QR detector steps, with this package's pattern and result types).
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;
import com.google.zxing.qrcode.detector.AlignmentPattern;
import com.google.zxing.qrcode.detector.Detector;

public class BaseReader extends Detector {

    public BaseReader(BitMatrix image) {
        super(image);
    }

    /** The sampled grid and the points of the code whose finder patterns are info's. */
    public TaggedItems toTaggedItems(Triple info) throws CachedStackFreeException, FormatException {
        PatternCandidate bottomLeft = info.getFirst();
        PatternCandidate topLeft = info.getSecond();
        PatternCandidate topRight = info.getThird();
        float moduleSize = calculateModuleSize(topLeft, topRight, bottomLeft);
        if (moduleSize < 1.0f) throw CachedStackFreeException.getInstance();
        int dimension = (com.google.zxing.common.detector.MathUtils.round(ResultPoint.distance(topLeft, topRight) / moduleSize)
                + com.google.zxing.common.detector.MathUtils.round(ResultPoint.distance(topLeft, bottomLeft) / moduleSize)) / 2 + 7;
        // A QR code is 4n+1 modules wide: one off either way is rounding, three is no code.
        switch (dimension & 0x03) {
            case 0:
                dimension++;
                break;
            case 2:
                dimension--;
                break;
            case 3:
                throw CachedStackFreeException.getInstance();
        }
        com.google.zxing.qrcode.decoder.Version version;
        try {
            version = com.google.zxing.qrcode.decoder.Version.getProvisionalVersionForDimension(dimension);
        } catch (com.google.zxing.FormatException e) {
            throw FormatException.getInstance();
        }
        AlignmentPattern alignment = null;
        float bottomRightX = topRight.getX() - topLeft.getX() + bottomLeft.getX();
        float bottomRightY = topRight.getY() - topLeft.getY() + bottomLeft.getY();
        if (version.getAlignmentPatternCenters().length > 0) {
            // The alignment pattern sits three modules in from the fourth corner.
            float correction = 1.0f - 3.0f / (version.getDimensionForVersion() - 7);
            int estX = (int) (topLeft.getX() + correction * (bottomRightX - topLeft.getX()));
            int estY = (int) (topLeft.getY() + correction * (bottomRightY - topLeft.getY()));
            for (int allowance = 4; allowance <= 16 && alignment == null; allowance <<= 1) {
                try {
                    alignment = findAlignmentInRegion(moduleSize, estX, estY, allowance);
                } catch (NotFoundException ignored) {
                }
            }
        }
        float dimMinusThree = dimension - 3.5f;
        float sourceBottomRight = alignment == null ? dimMinusThree : dimMinusThree - 3.0f;
        if (alignment != null) {
            bottomRightX = alignment.getX();
            bottomRightY = alignment.getY();
        }
        com.google.zxing.common.PerspectiveTransform transform =
                com.google.zxing.common.PerspectiveTransform.quadrilateralToQuadrilateral(
                        3.5f, 3.5f, dimMinusThree, 3.5f, sourceBottomRight, sourceBottomRight, 3.5f, dimMinusThree,
                        topLeft.getX(), topLeft.getY(), topRight.getX(), topRight.getY(),
                        bottomRightX, bottomRightY, bottomLeft.getX(), bottomLeft.getY());
        BitMatrix bits;
        try {
            bits = GridSampler.getInstance().sampleGrid(getImage(), dimension, dimension, transform);
        } catch (NotFoundException e) {
            throw CachedStackFreeException.getInstance();
        }
        ResultPoint[] points = alignment == null
                ? new ResultPoint[]{bottomLeft, topLeft, topRight}
                : new ResultPoint[]{bottomLeft, topLeft, topRight, new ResultPoint(alignment.getX(), alignment.getY())};
        return new TaggedItems(bits, points);
    }
}
