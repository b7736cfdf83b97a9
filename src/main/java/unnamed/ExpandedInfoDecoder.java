/*
 * Chooses a concrete decoder for a bit sequence by testing its leading bits, and consults a longer
 * prefix only when a shorter one has no match. Each subclass then reads the same BitArray through
 * decode(). The constructor builds one BitUtil over those bits, and it is exposed next to the bits
 * themselves.
 */
package unnamed;

import com.google.zxing.common.*;

public abstract class ExpandedInfoDecoder {

    public final BitArray bits;
    public final BitUtil helper;

    public ExpandedInfoDecoder(BitArray bits) {
        this.bits = bits;
        this.helper = new BitUtil(bits);
    }

    public static ExpandedInfoDecoder create(BitArray bits) {
        if (bits.get(1)) {
            return new GeneralAppIdDecoder(bits);
        }
        if (!bits.get(2)) {
            return new AnyAiDecoder(bits);
        }

        // Reached only when bit 1 is clear and bit 2 is set. Values 4 and 5 pick fixed decoders,
        // and any other value falls through to the five-bit read.
        final int fourBitEncodationMethod = BitUtil.extractNumericValue(bits, 1, 4);
        switch (fourBitEncodationMethod) {
            case 4:
                return new Gs1Weight3103Decoder(bits);
            case 5:
                return new Prefix5Decoder(bits);
        }

        final int fiveBitEncodationMethod = BitUtil.extractNumericValue(bits, 1, 5);
        switch (fiveBitEncodationMethod) {
            case 12:
                return new Prefix12Decoder(bits);
            case 13:
                return new Prefix13Decoder(bits);
        }

        // Codes 56 to 63 work in pairs. Even codes use "310" and odd codes use "320", and each
        // pair shares the second argument, stepping "11", "13", "15", "17"; for example, 61 gives
        // "320" with "15".
        final int sevenBitEncodationMethod = BitUtil.extractNumericValue(bits, 1, 7);
        switch (sevenBitEncodationMethod) {
            case 56:
                return new WeightDecoder(bits, "310", "11");
            case 57:
                return new WeightDecoder(bits, "320", "11");
            case 58:
                return new WeightDecoder(bits, "310", "13");
            case 59:
                return new WeightDecoder(bits, "320", "13");
            case 60:
                return new WeightDecoder(bits, "310", "15");
            case 61:
                return new WeightDecoder(bits, "320", "15");
            case 62:
                return new WeightDecoder(bits, "310", "17");
            case 63:
                return new WeightDecoder(bits, "320", "17");
        }

        // Every known prefix has been tried by this point, so a pattern that matches none of them
        // is rejected rather than decoded.
        throw new IllegalStateException("unknown decoder: " + bits);
    }

    public abstract String decode() throws CachedStackFreeException, FormatException;

    public final BitUtil getHelper() {
         return this.helper;
     }

    public final BitArray getBits() {
         return this.bits;
     }
}
