/*
 * The DataBar Expanded variants whose field decoding zxing keeps to itself: they hand the bit
 * string to zxing's AbstractExpandedDecoder, which picks the same variant from the same header
 * bits, and map its exceptions to this package's.
 */
package unnamed;

import com.google.zxing.common.*;
import com.google.zxing.oned.rss.expanded.decoders.AbstractExpandedDecoder;

public abstract class ZxingExpandedDecoder extends ExpandedInfoDecoder {

    public ZxingExpandedDecoder(BitArray bits) {
        super(bits);
    }

    @Override
    public String decode() throws CachedStackFreeException, FormatException {
        try {
            return AbstractExpandedDecoder.createDecoder(getBits()).parseInformation();
        } catch (com.google.zxing.NotFoundException e) {
            throw CachedStackFreeException.getInstance();
        } catch (com.google.zxing.FormatException e) {
            throw FormatException.getInstance();
        }
    }
}
