/*
 * Codabar: its character set and each character's seven elements as bits (1 = wide), which
 * CodabarWriter writes from; as a reader it reads Codabar rows through zxing's reader.
 */
package unnamed;

public final class CodabarTables extends ZxingRowReader {
    public static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();
    public static final int[] CHARACTER_ENCODINGS = {
            0x003, 0x006, 0x009, 0x060, 0x012, 0x042, 0x021, 0x024, 0x030, 0x048, // 0-9
            0x00c, 0x018, 0x045, 0x051, 0x054, 0x015, 0x01A, 0x029, 0x00B, 0x00E, // -$:/.+ABCD
    };

    public CodabarTables() {
        super(new com.google.zxing.oned.CodaBarReader());
    }

    public static boolean arrayContains(char[] array, char key) {
        if (array != null) {
            for (char c : array) {
                if (c == key) return true;
            }
        }
        return false;
    }
}
