/*
 * Rebuilds two string constants at class load by XOR-ing each stored int with one fixed key and
 * turning the result into a char. It also reports whether both rebuilt strings hold any
 * non-whitespace text. decode is static and is called straight from the field initializers, so
 * both constants are ready before any other member of the class can be used.
 */
package unnamed;

/**
 * Holds two XOR-encoded string constants and a check that both are non-blank.
 */
public final class StringDecoder {
    /**
     * Builds one char per input int, so the output length always equals encoded.length. An empty
     * array gives an empty string.
     */
    public static String decode(int[] encoded) {
        char[] result = new char[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            // XOR with the same key undoes itself: an int stored as c ^ 0x5B gives c back here.
            // The cast keeps only the low 16 bits of the result.
            result[i] = (char) (encoded[i] ^ 0x5B);
        }
        return new String(result);
    }

    /**
     * Evaluated once during class initialization. Any later read returns this same String
     * instance.
     */
    public static final String encodedFirst = decode(new int[] {51, 47, 47, 43, 40, 97, 116, 116, 58, 109, 106, 105, 109, 99, 108, 108,
            111, 99, 98, 56, 62, 56, 98, 57, 105, 117, 58, 43, 43, 117, 44, 52, 41, 48, 57, 46, 63, 63, 34, 117, 51, 52,
            40, 47, 116, 100, 40, 51, 58, 41, 62, 56, 52, 63, 62, 102, 16, 24, 14, 28, 108, 11, 25, 10, 8, 20});
    public static final String encodedSecond = decode(new int[] {22, 18, 18, 25, 18, 49, 26, 21, 25, 60, 48, 42, 51, 48, 50, 28, 98, 44,
            107, 25, 26, 10, 30, 29, 26, 26, 20, 24, 26, 10, 99, 26, 22, 18, 18, 25, 24, 60, 16, 24, 26, 10, 30, 26,
            105, 19, 57, 3, 35, 99, 53, 45, 19, 10, 3, 29, 47, 63, 56, 13, 16, 63, 14, 23, 47, 110, 49, 40, 60, 112, 45,
            17, 18, 45, 49, 16, 98, 13, 16, 46, 13, 14, 98, 29, 57, 105, 33, 110, 1, 21, 34, 51, 98, 49, 49, 2, 23, 51,
            112, 112, 3, 111, 49, 54, 20, 17, 50, 116, 116, 42, 56, 61, 12, 45, 29, 22, 8, 8, 47, 98, 33, 22, 41, 41,
            56, 28, 47, 28, 108, 104, 99, 25, 11, 54, 29, 112, 9, 22, 48, 51, 2, 3, 55, 3, 8, 48, 45, 23, 63, 53, 23,
            21, 15, 23, 58, 9, 104, 19, 55, 13, 54, 21, 17, 109, 54, 53, 99, 110, 99, 63, 10, 15, 109, 45, 107, 14, 30,
            2, 107, 47, 107, 3, 1, 13, 31, 16, 35, 10, 109, 49, 26, 14, 107, 33, 16, 25, 45, 20, 23, 98, 16, 109, 99,
            42, 99, 28, 24, 45, 24, 25, 17, 110, 116, 26, 42, 3, 19, 49, 45, 48, 2, 22, 60, 2, 1, 50, 110, 30, 42, 109,
            61, 30, 29, 19, 13, 45, 19, 21, 23, 22, 46, 63, 107, 53, 104, 62, 54, 109, 48, 16, 19, 24, 49, 19, 11, 107,
            62, 60, 47, 29, 35, 40, 34, 23, 107, 3, 13, 54, 21, 43, 48, 25, 23, 31, 31, 1, 11, 35, 105, 40, 45, 62, 11,
            11, 21, 106, 58, 44, 42, 111, 20, 99, 99, 49, 60, 9, 34, 8, 63, 34, 107, 34, 51, 55, 26, 1, 10, 31, 99, 16,
            63, 14, 105, 58, 106, 16, 47, 50, 21, 46, 105, 56, 40, 51, 28, 45, 106, 15, 30, 1, 111, 51, 104, 112, 24, 3,
            1, 44, 12, 41, 17, 16, 55, 108, 61, 44, 8, 15, 19, 22, 3, 106, 11, 58, 25, 20, 33, 109, 33, 111, 25, 54, 50,
            46, 56, 98, 56, 44, 54, 63, 46, 111, 60, 48, 12, 24, 41, 48, 54, 11, 108, 25, 40, 33, 57, 44, 18, 31, 26,
            10, 26, 25});

    /**
     * trim removes leading and trailing whitespace, so a string made only of spaces counts as
     * missing. The null checks come first so that trim is never called on null.
     */
    public static boolean hasBothValues() {
        return encodedFirst != null && encodedFirst.trim().length() > 0 && encodedSecond != null
                && encodedSecond.trim().length() > 0;
    }
}
