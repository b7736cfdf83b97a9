/*
 * Reads unsigned numbers out of a GS1 DataBar Expanded bit string, most significant bit first.
 */
package unnamed;

import com.google.zxing.common.*;

public final class BitUtil {
    public final BitArray bits;

    public BitUtil(BitArray bits) {
        this.bits = bits;
    }

    public int extractBits(int pos, int count) {
        return extractNumericValue(bits, pos, count);
    }

    public static int extractNumericValue(BitArray bits, int pos, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            if (bits.get(pos + i)) value |= 1 << (count - i - 1);
        }
        return value;
    }
}
