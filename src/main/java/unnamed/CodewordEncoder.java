/*
 * Builds the final codeword array from a chain of EncodingContext segments by walking from the
 * newest segment back through previousOf and prepending, so bytes end up in order. Base256
 * segments get a length prefix, and their positions are recorded and scrambled only after all
 * prepending ends. Macro and FNC1 codewords go at the very front, and padding fills the list up to
 * the capacity the context reports.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CodewordEncoder {
    public final byte[] encoded;

    public CodewordEncoder(EncodingContext context) {
        SymbolInfo symbolInfo = EncodingContext.symbolInfoOf(context);
        List<Byte> storage = new ArrayList<>();
        List<Integer> unscrambleMarker = new ArrayList<>();
        List<Integer> unscrambleBoundary = new ArrayList<>();
        int dataCount;
        // For a C40, TEXT or X12 final mode that does not end in ASCII, a 254 codeword is placed
        // last and counted with the last segment's data.
        if (EncodingContext.modeOf(context) != EncodingMode.C40 && EncodingContext.modeOf(context) != EncodingMode.TEXT
                && EncodingContext.modeOf(context) != EncodingMode.X12 || context.endMode() == EncodingMode.ASCII) {
            dataCount = 0;
        } else {
            dataCount = prependBytes(EncodingContext.bytesOf(254), storage);
        }

        // Walk the chain, prepending each segment's data and, at every mode change, its switch codewords.
        for (EncodingContext currentContext = context; currentContext != null;
                currentContext = EncodingContext.previousOf(currentContext)) {
            dataCount += prependBytes(currentContext.dataBytes(), storage);
            if (EncodingContext.previousOf(currentContext) == null
                    || currentContext.previousMode() != currentContext.currentMode()) {
                if (currentContext.currentMode() == EncodingMode.B256) {
                    // The length prefix is one byte up to 249 and two bytes otherwise, e.g. 300
                    // becomes 250 followed by 50.
                    if (dataCount <= 249) {
                        storage.add(0, (byte) dataCount);
                        dataCount++;
                    } else {
                        storage.add(0, (byte) (dataCount % 250));
                        storage.add(0, (byte) (dataCount / 250 + 249));
                        dataCount += 2;
                    }
                    // Records the list size while the prefix is at index 0; because later bytes
                    // are only prepended, final size minus this marker finds the prefix again.
                    unscrambleMarker.add(storage.size());
                    unscrambleBoundary.add(dataCount);
                }
                prependBytes(currentContext.modeSwitchBytes(), storage);
                dataCount = 0;
            }
        }

        if (SymbolInfo.macroIdOf(symbolInfo) == 5) {
            prependBytes(EncodingContext.bytesOf(236), storage);
        } else if (SymbolInfo.macroIdOf(symbolInfo) == 6) {
            prependBytes(EncodingContext.bytesOf(237), storage);
        }

        // Prepended after any macro byte, so 232 ends up first.
        if (symbolInfo.fnc1Count() > 0) {
            prependBytes(EncodingContext.bytesOf(232), storage);
        }

        for (int i = 0; i < unscrambleMarker.size(); i++) {
            scramble(storage, storage.size() - unscrambleMarker.get(i), unscrambleBoundary.get(i));
        }

        // Add the padding
        int codewordCount = context.capacityFor(storage.size());
        // The first pad is 129; later pads depend on their 1-based position.
        if (storage.size() < codewordCount) {
            storage.add((byte) 129);
        }
        while (storage.size() < codewordCount) {
            storage.add((byte) padCodeword(storage.size() + 1));
        }

        encoded = new byte[storage.size()];
        for (int i = 0; i < encoded.length; i++) {
            encoded[i] = storage.get(i);
        }
    }

    public static void scramble(List<Byte> pCodewords, int pStartPos, int pLength) {
        for (int i = 0; i < pLength; i++) {
            int pos = pStartPos + i;
            // e.g. value 250 at position 1: 149×2 mod 255 is 43, plus 1 gives 294, which wraps to
            // 38.
            int value = (pCodewords.get(pos) & 0xFF) + (149 * (pos + 1) % 255) + 1;
            if (value <= 255) {
                pCodewords.set(pos, (byte) value);
            } else {
                pCodewords.set(pos, (byte) (value - 256));
            }
        }
    }

    public static int prependBytes(byte[] pSource, List<Byte> pCodewords) {
        for (int i = pSource.length - 1; i >= 0; i--) {
            pCodewords.add(0, pSource[i]);
        }
        return pSource.length;
    }

    public static int padCodeword(int pCodewordPos) {
        // scrambled pad codewords shall be used
        int value = 130 + (149 * pCodewordPos) % 253;
        if (value <= 254) {
            return value;
        } else {
            return value - 254;
        }
    }

    public byte[] getEncoded() {
        return encoded;
    }
}
