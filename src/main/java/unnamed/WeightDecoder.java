/*
 * DataBar Expanded: (01) GTIN, a weight in AI 310x or 320x (firstAi) and a date in AI 11, 13, 15
 * or 17 (dateCode).
 */
package unnamed;

import com.google.zxing.common.*;

public final class WeightDecoder extends ZxingExpandedDecoder {
    public final String firstAi;
    public final String dateCode;

    public WeightDecoder(BitArray bits, String firstAi, String dateCode) {
        super(bits);
        this.firstAi = firstAi;
        this.dateCode = dateCode;
    }
}
