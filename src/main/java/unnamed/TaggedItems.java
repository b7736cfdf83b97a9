/*
 * Pairs a BitMatrix with a ResultPoint2 array given at construction. The getters return the same
 * references.
 */
package unnamed;

import com.google.zxing.common.*;

public class TaggedItems {

    public final BitMatrix header;
    public final ResultPoint2[] chunks;

    public TaggedItems(BitMatrix header, ResultPoint2[] chunks) {
        this.header = header;
        this.chunks = chunks;
    }

    public final BitMatrix getHeader() {
        return header;
    }

    public final ResultPoint2[] getChunks() {
        return chunks;
    }
}
