/*
 * PDF417's codeword patterns, as zxing's PDF417Common holds them.
 */
package unnamed;

import com.google.zxing.pdf417.PDF417Common;

public final class PlaylistLoader {
    /** Each symbol's 17-module bar/space pattern as bits. */
    public static final int[] patterns = PDF417Common.SYMBOL_TABLE;

    /** The codeword of a symbol pattern, or -1 when the pattern is no symbol. */
    public static int findIndex(int symbol) {
        return PDF417Common.getCodeword(symbol);
    }
}
