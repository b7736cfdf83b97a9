/*
 * DataBar Expanded with a compressed GTIN and a weight: (01) and the GTIN from the 40 bits after
 * the 5-bit header, then the weight's AI (appendAi) and its value (getFieldLength) from the next 15
 * bits, zero-padded to six digits.
 */
package unnamed;

import com.google.zxing.common.*;

public abstract class AbstractAiDecoder extends Ai01Decoder {
    public static final int HEADER_SIZE = 5;
    public static final int WEIGHT_SIZE = 15;

    public AbstractAiDecoder(BitArray information) {
        super(information);
    }

    @Override
    public String decode() throws CachedStackFreeException {
        if (getBits().getSize() != HEADER_SIZE + ENCODED_WIDTH + WEIGHT_SIZE) {
            throw CachedStackFreeException.getInstance();
        }
        StringBuilder buf = new StringBuilder();
        appendGs1Prefix(buf, HEADER_SIZE);
        int weight = getHelper().extractBits(HEADER_SIZE + ENCODED_WIDTH, WEIGHT_SIZE);
        appendAi(buf, weight);
        int value = getFieldLength(weight);
        for (int divisor = 100000; divisor > 1 && value / divisor == 0; divisor /= 10) buf.append('0');
        buf.append(value);
        return buf.toString();
    }

    public abstract void appendAi(StringBuilder buf, int weight);

    public abstract int getFieldLength(int weight);
}
