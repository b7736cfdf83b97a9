/*
 * DataBar Expanded: (01) GTIN and a price in AI 392x.
 */
package unnamed;

import com.google.zxing.common.*;

public final class Prefix12Decoder extends ZxingExpandedDecoder {

    public Prefix12Decoder(BitArray bits) {
        super(bits);
    }
}
