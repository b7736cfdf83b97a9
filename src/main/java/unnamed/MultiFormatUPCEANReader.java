/*
 * Reads EAN-13, EAN-8, UPC-A and UPC-E rows (those of POSSIBLE_FORMATS in hints, else all four)
 * through zxing's reader.
 */
package unnamed;

import java.util.Map;

public final class MultiFormatUPCEANReader extends ZxingRowReader {

    public MultiFormatUPCEANReader(Map hints) {
        super(new com.google.zxing.oned.MultiFormatUPCEANReader(hints));
    }
}
