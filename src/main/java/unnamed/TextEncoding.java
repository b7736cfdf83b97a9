/*
 * Three encoding constants; fromName uses Enum.valueOf, requiring an exact name.
 */
package unnamed;

public enum TextEncoding {

    TENC_RAW,
    TENC_LATIN1,
    TENC_UCS2;

    public static TextEncoding fromName(String name) {
        return TextEncoding.valueOf(TextEncoding.class, name);
    }
}
