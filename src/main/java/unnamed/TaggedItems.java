/*
 * Pairs a BitMatrix with a ResultPoint array given at construction. The getters return the same
 * references.
 */
package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.*;

public class TaggedItems {

    public final BitMatrix header;
    public final ResultPoint[] chunks;

    public TaggedItems(BitMatrix header, ResultPoint[] chunks) {
        this.header = header;
        this.chunks = chunks;
    }

    public final BitMatrix getHeader() {
        return header;
    }

    public final ResultPoint[] getChunks() {
        return chunks;
    }
}
