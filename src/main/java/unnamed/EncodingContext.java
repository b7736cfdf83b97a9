/*
 * One edge of Data Matrix's minimal encoding: characters of the input (from, length) in one
 * mode, after the edge before it. It knows the codewords it writes (dataBytes), the latch into its
 * mode (modeSwitchBytes), the mode it ends in and the symbol capacity a codeword count needs.
 */
package unnamed;

import com.google.zxing.datamatrix.encoder.*;

public final class EncodingContext {
    public final SymbolInfo input;
    public final EncodingMode mode;
    public final int from;
    public final int length;
    public final EncodingContext previous;

    public EncodingContext(SymbolInfo input, EncodingMode mode, int from, int length, EncodingContext previous) {
        this.input = input;
        this.mode = mode;
        this.from = from;
        this.length = length;
        this.previous = previous;
    }

    public static SymbolInfo symbolInfoOf(EncodingContext context) {
        return context.input;
    }

    public static EncodingMode modeOf(EncodingContext context) {
        return context.mode;
    }

    public static EncodingContext previousOf(EncodingContext context) {
        return context.previous;
    }

    public static byte[] bytesOf(int c) {
        return new byte[]{(byte) c};
    }

    public EncodingMode currentMode() {
        return mode;
    }

    public EncodingMode previousMode() {
        return previous == null ? EncodingMode.ASCII : previous.endMode();
    }

    /** C40, Text and X12 unlatch at the end of the input when the symbol is full; short EDIFACT runs end in ASCII. */
    public EncodingMode endMode() {
        if (mode == EncodingMode.EDF && length < 4) return EncodingMode.ASCII;
        if ((mode == EncodingMode.C40 || mode == EncodingMode.TEXT || mode == EncodingMode.X12)
                && from + length >= input.message.length() && capacityFor(totalSize()) == totalSize()) {
            return EncodingMode.ASCII;
        }
        return mode;
    }

    /** Codewords of this edge and those before it. */
    public int totalSize() {
        return (previous == null ? 0 : previous.totalSize()) + modeSwitchBytes().length + dataBytes().length;
    }

    /** The data capacity of the smallest symbol (of the input's shape) holding count codewords. */
    public int capacityFor(int count) {
        com.google.zxing.datamatrix.encoder.SymbolInfo symbol =
                com.google.zxing.datamatrix.encoder.SymbolInfo.lookup(count, input.shape, null, null, false);
        return symbol == null ? 1558 : symbol.getDataCapacity();
    }

    public byte[] modeSwitchBytes() {
        EncodingMode before = previousMode();
        if (before == mode) return new byte[0];
        int latch = mode == EncodingMode.B256 ? 231 : mode == EncodingMode.C40 ? 230 : mode == EncodingMode.TEXT ? 239
                : mode == EncodingMode.X12 ? 238 : mode == EncodingMode.EDF ? 240 : -1;
        if (before == EncodingMode.ASCII || before == EncodingMode.B256) {
            return latch < 0 ? new byte[0] : bytesOf(latch);
        }
        if (before == EncodingMode.EDF) return new byte[0]; // EDIFACT's data ends with its own unlatch
        // From C40, Text or X12: unlatch (254), then latch.
        return latch < 0 ? bytesOf(254) : new byte[]{(byte) 254, (byte) latch};
    }

    /** The codewords of this edge's characters (without Base 256's length). */
    public byte[] dataBytes() {
        String text = input.message.substring(from, from + length);
        switch (mode) {
            case ASCII: {
                char c = text.charAt(0);
                if (length == 2) return bytesOf((c - '0') * 10 + text.charAt(1) - '0' + 130);
                if (c == input.fnc1) return bytesOf(232);
                if (c > 127) return new byte[]{(byte) 235, (byte) (c - 127)};
                return bytesOf(c + 1);
            }
            case B256:
                return bytesOf(text.charAt(0));
            case EDF:
                return edifact(text);
            default: {
                CharacterEncoder encoder = mode == EncodingMode.C40 ? new CharacterEncoder()
                        : mode == EncodingMode.TEXT ? new Code93Encoder() : new Code39Encoder();
                StringBuilder values = new StringBuilder();
                for (int i = 0; i < text.length(); i++) encoder.encodeChar(text.charAt(i), values);
                while (values.length() % 3 != 0) values.append('\0');
                byte[] words = new byte[values.length() / 3 * 2];
                for (int i = 0; i < values.length(); i += 3) {
                    int v = 1600 * values.charAt(i) + 40 * values.charAt(i + 1) + values.charAt(i + 2) + 1;
                    words[i / 3 * 2] = (byte) (v / 256);
                    words[i / 3 * 2 + 1] = (byte) (v % 256);
                }
                return words;
            }
        }
    }

    /** Four 6-bit values in three codewords; the input's end or a short run adds the unlatch value 31. */
    public byte[] edifact(String text) {
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < text.length(); i++) values.append((char) (text.charAt(i) & 0x3f));
        if (from + length >= input.message.length() || length < 4) values.append((char) 31);
        // The codeword that holds the unlatch is filled with zeros; no codeword follows it.
        int used = (values.length() * 6 + 7) / 8;
        while (values.length() % 4 != 0) values.append('\0');
        byte[] out = new byte[values.length() / 4 * 3];
        for (int i = 0; i < values.length(); i += 4) {
            int v = (values.charAt(i) << 18) | (values.charAt(i + 1) << 12) | (values.charAt(i + 2) << 6) | values.charAt(i + 3);
            out[i / 4 * 3] = (byte) (v >> 16);
            out[i / 4 * 3 + 1] = (byte) (v >> 8);
            out[i / 4 * 3 + 2] = (byte) v;
        }
        return java.util.Arrays.copyOf(out, used);
    }
}
