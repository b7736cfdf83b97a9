/*
 * Aztec's mode tables (modes UPPER 0, LOWER 1, DIGIT 2, MIXED 3, PUNCT 4): LATCH_TABLE holds the
 * bit count (high 16 bits) and code of a latch from one mode to another, SHIFT_TABLE the code of
 * a one-character shift (-1 where there is none).
 */
package unnamed;

import java.util.Arrays;

public final class EncoderTables {
    public static final String[] MODE_NAMES = {"UPPER", "LOWER", "DIGIT", "MIXED", "PUNCT"};

    public static final int[][] LATCH_TABLE = {
            {0, (5 << 16) + 28, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
            {(9 << 16) + (30 << 4) + 14, 0, (5 << 16) + 30, (5 << 16) + 29, (10 << 16) + (29 << 5) + 30},
            {(4 << 16) + 14, (9 << 16) + (14 << 5) + 28, 0, (9 << 16) + (14 << 5) + 29, (14 << 16) + (14 << 10) + (29 << 5) + 30},
            {(5 << 16) + 29, (5 << 16) + 28, (10 << 16) + (29 << 5) + 30, 0, (5 << 16) + 30},
            {(5 << 16) + 31, (10 << 16) + (31 << 5) + 28, (10 << 16) + (31 << 5) + 30, (10 << 16) + (31 << 5) + 29, 0},
    };

    public static final int[][] SHIFT_TABLE = new int[6][6];

    static {
        for (int[] row : SHIFT_TABLE) Arrays.fill(row, -1);
        SHIFT_TABLE[0][4] = 0;
        SHIFT_TABLE[1][4] = 0;
        SHIFT_TABLE[1][0] = 28;
        SHIFT_TABLE[3][4] = 0;
        SHIFT_TABLE[2][4] = 0;
        SHIFT_TABLE[2][0] = 15;
    }
}
