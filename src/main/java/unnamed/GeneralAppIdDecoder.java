/*
 * DataBar Expanded: AI 01 followed by other AIs (the first header bit set).
 */
package unnamed;

import com.google.zxing.common.*;

public final class GeneralAppIdDecoder extends ZxingExpandedDecoder {

    public GeneralAppIdDecoder(BitArray bits) {
        super(bits);
    }
}
