/*
 * DataBar Expanded: (01) GTIN and a price with currency in AI 393x.
 */
package unnamed;

import com.google.zxing.common.*;

public final class Prefix13Decoder extends ZxingExpandedDecoder {

    public Prefix13Decoder(BitArray bits) {
        super(bits);
    }
}
