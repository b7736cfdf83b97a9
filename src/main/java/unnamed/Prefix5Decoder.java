/*
 * DataBar Expanded: (01) GTIN and a weight in AI 3202 or 3203.
 */
package unnamed;

import com.google.zxing.common.*;

public final class Prefix5Decoder extends ZxingExpandedDecoder {

    public Prefix5Decoder(BitArray bits) {
        super(bits);
    }
}
