/*
 * One step of an Aztec encoding, linked to the step before: either a value of some bits (a latch,
 * shift or character code) or a binary shift of input bytes, which writes its own shift codes and
 * length.
 */
package unnamed;

import com.google.zxing.common.*;

public final class BitNode {
    public static final BitNode EMPTY = new BitNode(null, false, 0, 0);

    public final BitNode previous;
    public final boolean binaryShift;
    /** The value, or the first input byte of a binary shift. */
    public final int value;
    /** The bit count, or the byte count of a binary shift. */
    public final int count;

    public BitNode(BitNode previous, boolean binaryShift, int value, int count) {
        this.previous = previous;
        this.binaryShift = binaryShift;
        this.value = value;
        this.count = count;
    }

    public BitNode getPrevious() {
        return previous;
    }

    public BitNode add(int value, int bitCount) {
        return new BitNode(this, false, value, bitCount);
    }

    public BitNode addBinaryShift(int start, int byteCount) {
        return new BitNode(this, true, start, byteCount);
    }

    public void appendTo(BitArray bits, byte[] text) {
        if (!binaryShift) {
            bits.appendBits(value, count);
            return;
        }
        for (int i = 0; i < count; i++) {
            // The shift code and length come first, and again after 31 bytes when a 5-bit length
            // can't hold the rest (up to 62 bytes); longer runs have one 11-bit length.
            if (i == 0 || (i == 31 && count <= 62)) {
                bits.appendBits(31, 5);
                if (count > 62) {
                    bits.appendBits(count - 31, 16);
                } else if (i == 0) {
                    bits.appendBits(Math.min(count, 31), 5);
                } else {
                    bits.appendBits(count - 31, 5);
                }
            }
            bits.appendBits(text[value + i], 8);
        }
    }
}
