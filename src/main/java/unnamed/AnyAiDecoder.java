/*
 * DataBar Expanded: any AIs, no compressed GTIN.
 */
package unnamed;

import com.google.zxing.common.*;

public final class AnyAiDecoder extends ZxingExpandedDecoder {

    public AnyAiDecoder(BitArray bits) {
        super(bits);
    }
}
