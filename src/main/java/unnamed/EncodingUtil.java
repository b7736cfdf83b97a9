/*
 * Data Matrix's look-ahead test (ISO/IEC 16022, 5.2.1): from a position in the message, which
 * encodation codes the coming characters in the fewest codewords. Modes: 0 ASCII, 1 C40, 2 Text,
 * 3 X12, 4 EDIFACT, 5 Base 256.
 */
package unnamed;

/**
 * Picks the Data Matrix encodation for the coming characters. lookAheadIntern keeps a running
 * codeword cost per mode in an array indexed by the mode constants, seeded with the cost of
 * latching from the current mode. From the fourth character on, it returns a mode once that mode
 * beats its rivals by the required margin. At the end of the message it picks the cheapest mode,
 * and ASCII wins any tie. lookAhead then falls back to ASCII when an X12 or EDIFACT result faces a
 * next group holding a character the mode cannot encode.
 */
public final class EncodingUtil {
    public static final int ASCII = 0, C40 = 1, TEXT = 2, X12 = 3, EDIFACT = 4, BASE256 = 5;

    public static int lookAhead(String msg, int start, int currentMode) {
        int newMode = lookAheadIntern(msg, start, currentMode);
        // X12 and EDIFACT are kept only while their next full group is native.
        if (newMode == currentMode && (currentMode == X12 || currentMode == EDIFACT)) {
            // X12 packs 3 characters per group and EDIFACT 4; the group is cut short at the end of
            // the message.
            int end = Math.min(start + (currentMode == X12 ? 3 : 4), msg.length());
            for (int i = start; i < end; i++) {
                char c = msg.charAt(i);
                if (currentMode == X12 ? !isNativeX12(c) : !(c >= ' ' && c <= '^')) return ASCII;
            }
        }
        return newMode;
    }

    public static int lookAheadIntern(String msg, int start, int currentMode) {
        // Past the end there is nothing left to weigh, so the current mode is kept.
        if (start >= msg.length()) return currentMode;
        // Starting costs are latch costs: 1 for each mode from ASCII (1.25 for Base 256). From any
        // other mode, every mode costs one more for the unlatch, while the current mode starts at
        // 0.
        float[] counts = currentMode == ASCII ? new float[]{0, 1, 1, 1, 1, 1.25f} : new float[]{1, 2, 2, 2, 2, 2.25f};
        if (currentMode != ASCII) counts[currentMode] = 0;
        int processed = 0;
        while (true) {
            if (start + processed == msg.length()) {
                int[] whole = rounded(counts);
                int min = min(whole, -1);
                if (whole[ASCII] == min) return ASCII;
                int minCount = 0;
                for (int w : whole) if (w == min) minCount++;
                // A unique minimum picks its mode; a tie that leaves out ASCII falls to C40.
                if (minCount == 1) {
                    if (whole[BASE256] == min) return BASE256;
                    if (whole[EDIFACT] == min) return EDIFACT;
                    if (whole[TEXT] == min) return TEXT;
                    if (whole[X12] == min) return X12;
                }
                return C40;
            }
            char c = msg.charAt(start + processed);
            processed++;
            boolean extended = c >= 128 && c <= 255;
            if (c >= '0' && c <= '9') {
                // Two digits share one ASCII codeword, so each digit adds half a codeword.
                counts[ASCII] += 0.5f;
            } else {
                // A pending half digit is rounded up first; an extended character needs an upper
                // shift plus the character itself.
                counts[ASCII] = (float) Math.ceil(counts[ASCII]) + (extended ? 2 : 1);
            }
            boolean c40 = c == ' ' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z');
            boolean text = c == ' ' || (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z');
            // C40 and Text pack three values into two codewords, so a basic character costs 2/3, a
            // shifted one 4/3, and an upper-shifted one 8/3.
            counts[C40] += c40 ? 2.0f / 3 : extended ? 8.0f / 3 : 4.0f / 3;
            counts[TEXT] += text ? 2.0f / 3 : extended ? 8.0f / 3 : 4.0f / 3;
            counts[X12] += isNativeX12(c) ? 2.0f / 3 : extended ? 13.0f / 3 : 10.0f / 3;
            counts[EDIFACT] += c >= ' ' && c <= '^' ? 3.0f / 4 : extended ? 17.0f / 4 : 13.0f / 4;
            counts[BASE256] += 1;
            // Example from ASCII: after "1234", ASCII costs 2 while every other mode costs at
            // least 4, so ASCII is returned.
            if (processed >= 4) {
                int[] w = rounded(counts);
                if (w[ASCII] < min(w, ASCII)) return ASCII;
                // Base 256 is chosen when it is cheaper than ASCII, or more than one codeword
                // cheaper than each of the four packed modes.
                if (w[BASE256] < w[ASCII] || w[BASE256] + 1 < Math.min(Math.min(w[C40], w[TEXT]), Math.min(w[X12], w[EDIFACT]))) {
                    return BASE256;
                }
                if (w[EDIFACT] + 1 < min(w, EDIFACT)) return EDIFACT;
                if (w[TEXT] + 1 < min(w, TEXT)) return TEXT;
                if (w[X12] + 1 < min(w, X12)) return X12;
                if (w[C40] + 1 < Math.min(Math.min(w[ASCII], w[BASE256]), Math.min(w[EDIFACT], w[TEXT]))) {
                    if (w[C40] < w[X12]) return C40;
                    if (w[C40] == w[X12]) {
                        // A segment terminator or separator ahead decides for X12.
                        for (int p = start + processed + 1; p < msg.length(); p++) {
                            char tc = msg.charAt(p);
                            if (tc == '\r' || tc == '*' || tc == '>') return X12;
                            if (!isNativeX12(tc)) break;
                        }
                        return C40;
                    }
                }
            }
        }
    }

    public static int[] rounded(float[] counts) {
        int[] whole = new int[counts.length];
        // A partly used codeword still counts as a whole one, so 3.67 becomes 4.
        for (int i = 0; i < counts.length; i++) whole[i] = (int) Math.ceil(counts[i]);
        return whole;
    }

    /** The smallest count other than the one at skip (none when skip is -1). */
    public static int min(int[] counts, int skip) {
        int min = Integer.MAX_VALUE;
        // A skip of -1 excludes nothing, so the minimum of all counts is returned.
        for (int i = 0; i < counts.length; i++) if (i != skip) min = Math.min(min, counts[i]);
        return min;
    }

    public static boolean isNativeX12(char c) {
        return c == '\r' || c == '*' || c == '>' || c == ' ' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z');
    }

    public static void rejectChar(char c) {
        throw new IllegalArgumentException("Illegal character: " + c + " (0x" + Integer.toHexString(c) + ')');
    }
}
