/*
 * Base of the one-dimensional readers: scans rows outward from the middle of the image (every
 * row when TRY_HARDER is given, and then the image turned a quarter too), each row also read
 * reversed, and hands each to decodeRow. Also the pattern helpers the readers share.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

import java.util.Arrays;
import java.util.Map;

/**
 * Finds row barcodes: decode calls doDecode, which walks rows out from the middle and hands each
 * row, forwards and then reversed, to the subclass's decodeRow. When nothing is found and
 * TRY_HARDER is set, decode runs the same scan on the image turned counter-clockwise and maps the
 * result back. recordPattern and patternMatchVariance measure pixel runs and score them against
 * module widths for subclasses.
 */
public abstract class OneDReader {

    public BarcodeResult decode(BinaryBitmap image) throws CachedStackFreeException, FormatException {
        return decode(image, null);
    }

    public BarcodeResult decode(BinaryBitmap image, Map hints) throws CachedStackFreeException, FormatException {
        try {
            return doDecode(image, hints);
        } catch (CachedStackFreeException notFound) {
            boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
            // Without TRY_HARDER, or when the bitmap cannot rotate, the original not-found
            // exception propagates unchanged.
            if (!tryHarder || !image.isRotateSupported()) throw notFound;
            BinaryBitmap rotated = image.rotateCounterClockwise();
            BarcodeResult result = doDecode(rotated, hints);
            result.setAttribute(ResultMetadataType.ORIENTATION, 270);
            ResultPoint[] points = result.getFrames();
            if (points != null) {
                int height = rotated.getHeight();
                for (int i = 0; i < points.length; i++) {
                    // A point (x, y) found in the rotated bitmap becomes (height - y - 1, x), with
                    // height taken from the rotated bitmap.
                    points[i] = new ResultPoint(height - points[i].getY() - 1, points[i].getX());
                }
            }
            return result;
        }
    }

    public void reset() {
    }

    public BarcodeResult doDecode(BinaryBitmap image, Map hints) throws CachedStackFreeException {
        int width = image.getWidth();
        int height = image.getHeight();
        BitArray row = new BitArray(width);
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        // Example: height 480 without TRY_HARDER gives rowStep 15 and at most 15 rows, reaching
        // 105 pixels either side of row 240; with TRY_HARDER rowStep is 1 and every row can be
        // visited.
        int rowStep = Math.max(1, height >> (tryHarder ? 8 : 5));
        int maxLines = tryHarder ? height : 15;
        int middle = height / 2;
        for (int x = 0; x < maxLines; x++) {
            // Rows alternate above and below the middle: 0, +1, -1, +2, -2, ... steps.
            int steps = (x + 1) / 2;
            int rowNumber = middle + rowStep * ((x & 1) == 0 ? steps : -steps);
            // The scan ends at the first row that falls outside the image.
            if (rowNumber < 0 || rowNumber >= height) break;
            try {
                row = image.getBlackRow(rowNumber, row);
            } catch (NotFoundException ignored) {
                continue;
            }
            for (int attempt = 0; attempt < 2; attempt++) {
                // reverse flips row in place; getBlackRow refills it for the next row number, so
                // the flip does not carry over.
                if (attempt == 1) row.reverse();
                try {
                    BarcodeResult result = decodeRow(rowNumber, row, hints);
                    if (attempt == 1) {
                        result.setAttribute(ResultMetadataType.ORIENTATION, 180);
                        ResultPoint[] points = result.getFrames();
                        if (points != null && points.length >= 2) {
                            // Because the row was read reversed, the x of the first two points is
                            // mirrored across the width.
                            points[0] = new ResultPoint(width - points[0].getX() - 1, points[0].getY());
                            points[1] = new ResultPoint(width - points[1].getX() - 1, points[1].getY());
                        }
                    }
                    return result;
                } catch (BaseException ignored) {
                }
            }
        }
        throw CachedStackFreeException.getInstance();
    }

    /** Counts the runs of alternating colour from start into counters (all of them, or up to the row's end). */
    public static void recordPattern(BitArray row, int start, int[] counters) throws CachedStackFreeException {
        int numCounters = counters.length;
        Arrays.fill(counters, 0);
        int end = row.getSize();
        // Starting at or past the end fails at once; the first run takes the colour of the pixel
        // at start.
        if (start >= end) throw CachedStackFreeException.getInstance();
        boolean isWhite = !row.get(start);
        int position = 0;
        int i = start;
        for (; i < end; i++) {
            if (row.get(i) != isWhite) {
                counters[position]++;
            } else {
                if (++position == numCounters) break;
                counters[position] = 1;
                isWhite = !isWhite;
            }
        }
        // Succeeds when every counter was filled and a colour change followed, or when the row
        // ended while the last counter was still counting.
        if (!(position == numCounters || (position == numCounters - 1 && i == end))) {
            throw CachedStackFreeException.getInstance();
        }
    }

    /**
     * How far the measured runs are from a pattern, as the average deviation per module;
     * infinity when any single run is off by more than maxIndividualVariance modules.
     */
    public static float patternMatchVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < counters.length; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        // Fewer pixels than modules cannot be measured.
        if (total < patternLength) return Float.POSITIVE_INFINITY;
        float unitBarWidth = (float) total / patternLength;
        // Limits are given in modules, so this rescales to pixels. Example: counters {3,2,1}
        // against {1,1,1} give unit 2 and a limit of 1.4; deviations 1, 0, 1 pass and the result
        // is 2/6, about 0.33.
        maxIndividualVariance *= unitBarWidth;
        float totalVariance = 0.0f;
        for (int x = 0; x < counters.length; x++) {
            float scaled = pattern[x] * unitBarWidth;
            float variance = Math.abs(counters[x] - scaled);
            if (variance > maxIndividualVariance) return Float.POSITIVE_INFINITY;
            totalVariance += variance;
        }
        return totalVariance / total;
    }

    public abstract BarcodeResult decodeRow(int rowNumber, BitArray row, Map hints)
            throws CachedStackFreeException, CachedException, FormatException;
}
