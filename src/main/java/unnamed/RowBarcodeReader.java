/*
 * Base of the UPC/EAN readers: finds the start guard, lets the subclass decode the digits between
 * the guards (the middle decoder, which the readers here name decodeRow, getRowBits and
 * decodeMiddle; the three forward to one another so each reader overrides the one it uses), finds
 * the end guard and its quiet zone, and checks the check digit.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

import java.util.Arrays;
import java.util.Map;

public abstract class RowBarcodeReader extends OneDReader {
    public static final float MAX_AVG_VARIANCE = 0.48f;
    public static final float MAX_INDIVIDUAL_VARIANCE = 0.7f;
    public static final int[] START_END_PATTERN = {1, 1, 1};
    public static final int[] MIDDLE_PATTERN = {1, 1, 1, 1, 1};
    /** The digits 0..9 with odd parity ("L"). */
    public static final int[][] L_PATTERNS = {
            {3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
            {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2}};
    /** L_PATTERNS, then the same digits with even parity ("G", the L runs reversed) as 10..19. */
    public static final int[][] L_AND_G_PATTERNS = new int[20][];
    /** UpcEReader's name for L_AND_G_PATTERNS. */
    public static final int[][] UPC_EAN_PATTERNS = L_AND_G_PATTERNS;

    static {
        System.arraycopy(L_PATTERNS, 0, L_AND_G_PATTERNS, 0, 10);
        for (int i = 10; i < 20; i++) {
            int[] widths = L_PATTERNS[i - 10];
            int[] reversed = new int[widths.length];
            for (int j = 0; j < widths.length; j++) reversed[j] = widths[widths.length - j - 1];
            L_AND_G_PATTERNS[i] = reversed;
        }
    }

    public final StringBuilder decodeRowStringBuffer = new StringBuilder(20);

    public static int[] findStartGuardPattern(BitArray row) throws CachedStackFreeException {
        int nextStart = 0;
        while (true) {
            int[] startRange = findGuardPattern(row, nextStart, false, START_END_PATTERN);
            int start = startRange[0];
            nextStart = startRange[1];
            // A guard counts only with a quiet zone as wide as itself before it.
            int quietStart = start - (nextStart - start);
            if (quietStart >= 0 && row.isRange(quietStart, start, false)) return startRange;
        }
    }

    @Override
    public BarcodeResult decodeRow(int rowNumber, BitArray row, Map hints)
            throws CachedStackFreeException, CachedException, FormatException {
        return decodeRow(rowNumber, row, findStartGuardPattern(row), hints);
    }

    public BarcodeResult decodeRow(int rowNumber, BitArray row, int[] startGuardRange, Map hints)
            throws CachedStackFreeException, CachedException, FormatException {
        StringBuilder result = decodeRowStringBuffer;
        result.setLength(0);
        int endStart = decodeMiddle(row, startGuardRange, result);
        int[] endRange = decodeStart(row, endStart);
        int end = endRange[1];
        int quietEnd = end + (end - endRange[0]);
        if (quietEnd >= row.getSize() || !row.isRange(end, quietEnd, false)) {
            throw CachedStackFreeException.getInstance();
        }
        String resultString = result.toString();
        if (resultString.length() < 8) throw FormatException.getInstance();
        if (!checkContents(resultString)) throw CachedException.getInstance();
        float left = (startGuardRange[1] + startGuardRange[0]) / 2.0f;
        float right = (endRange[1] + endRange[0]) / 2.0f;
        return new BarcodeResult(resultString, null,
                new ResultPoint[]{new ResultPoint(left, rowNumber), new ResultPoint(right, rowNumber)},
                getBarcodeFormat());
    }

    /** True when the last digit is the standard UPC/EAN check digit of the others. */
    public boolean checkContents(String contents) throws FormatException {
        int length = contents.length();
        if (length == 0) return false;
        int check = Character.digit(contents.charAt(length - 1), 10);
        int sum = 0;
        for (int i = length - 2; i >= 0; i -= 2) sum += digit(contents.charAt(i));
        sum *= 3;
        for (int i = length - 3; i >= 0; i -= 2) sum += digit(contents.charAt(i));
        return (1000 - sum) % 10 == check;
    }

    public static int digit(char c) throws FormatException {
        int d = c - '0';
        if (d < 0 || d > 9) throw FormatException.getInstance();
        return d;
    }

    /** The end guard after the digits (UpcEReader overrides it with its own). */
    public int[] decodeStart(BitArray row, int endStart) throws CachedStackFreeException {
        return findGuardPattern(row, endStart, false, START_END_PATTERN);
    }

    public static int[] findGuardPattern(BitArray row, int rowOffset, boolean whiteFirst, int[] pattern)
            throws CachedStackFreeException {
        int[] counters = new int[pattern.length];
        int width = row.getSize();
        rowOffset = whiteFirst ? row.getNextUnset(rowOffset) : row.getNextSet(rowOffset);
        int position = 0;
        int patternStart = rowOffset;
        boolean isWhite = whiteFirst;
        for (int x = rowOffset; x < width; x++) {
            if (row.get(x) != isWhite) {
                counters[position]++;
            } else {
                if (position == pattern.length - 1) {
                    if (patternMatchVariance(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
                        return new int[]{patternStart, x};
                    }
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, position - 1);
                    counters[position - 1] = 0;
                    counters[position] = 0;
                    position--;
                } else {
                    position++;
                }
                counters[position] = 1;
                isWhite = !isWhite;
            }
        }
        throw CachedStackFreeException.getInstance();
    }

    /** The index in patterns of the digit at rowOffset (counters receives its runs). */
    public static int decodeDigit(BitArray row, int[] counters, int rowOffset, int[][] patterns)
            throws CachedStackFreeException {
        recordPattern(row, rowOffset, counters);
        float bestVariance = MAX_AVG_VARIANCE;
        int bestMatch = -1;
        for (int i = 0; i < patterns.length; i++) {
            float variance = patternMatchVariance(counters, patterns[i], MAX_INDIVIDUAL_VARIANCE);
            if (variance < bestVariance) {
                bestVariance = variance;
                bestMatch = i;
            }
        }
        if (bestMatch < 0) throw CachedStackFreeException.getInstance();
        return bestMatch;
    }

    public abstract BarcodeFormat getBarcodeFormat();

    /** The middle decoder as UpcEReader names it. */
    public int decodeMiddle(BitArray row, int[] startRange, StringBuilder result) throws CachedStackFreeException {
        return getRowBits(row, startRange, result);
    }

    /** The middle decoder as UpcAReader names it. */
    public int getRowBits(BitArray row, int[] startRange, StringBuilder result) throws CachedStackFreeException {
        return decodeRow(row, startRange, result);
    }

    /** The middle decoder as Ean13Reader names it: digits between the guards into result, returns where they end. */
    public int decodeRow(BitArray row, int[] startRange, StringBuilder result) throws CachedStackFreeException {
        throw CachedStackFreeException.getInstance();
    }
}
