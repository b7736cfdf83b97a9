/*
 * Data Matrix C40 encodation (and the base of the Text and X12 encoders): each character becomes
 * one or more values of 0..39 (with shift values for the other sets), and every three values are
 * written as two codewords; at the end the rest is padded and the encoder unlatches to ASCII.
 */
package unnamed;

public class CharacterEncoder {

    public void encode(EncoderContext context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char c = context.currentChar();
            context.position++;
            int lastCharSize = encodeChar(c, buffer);
            int written = context.getCodewordCount() + buffer.length() / 3 * 2;
            context.updateSymbolInfo(written);
            int available = context.getSymbolInfo().getDataCapacity() - written;
            if (!context.hasMoreCharacters()) {
                // A last triple that can't be completed hands its characters back to ASCII.
                if (buffer.length() % 3 == 2 && available != 2) {
                    lastCharSize = backtrack(context, buffer, lastCharSize);
                }
                while (buffer.length() % 3 == 1 && (lastCharSize > 3 || available != 1)) {
                    lastCharSize = backtrack(context, buffer, lastCharSize);
                }
                break;
            }
            if (buffer.length() % 3 == 0) {
                int newMode = EncodingUtil.lookAhead(context.getMessage(), context.position, getModeId());
                if (newMode != getModeId()) {
                    context.setSkip(0);
                    break;
                }
            }
        }
        handleEnd(context, buffer);
    }

    /** Takes the last character's values out of buffer; returns the size of the one before. */
    public int backtrack(EncoderContext context, StringBuilder buffer, int lastCharSize) {
        buffer.setLength(buffer.length() - lastCharSize);
        context.position--;
        context.resetSymbolInfo();
        return encodeChar(context.currentChar(), new StringBuilder());
    }

    public int encodeChar(char c, StringBuilder sb) {
        if (c == ' ') {
            sb.append('\3');
            return 1;
        }
        if (c >= '0' && c <= '9') {
            sb.append((char) (c - 48 + 4));
            return 1;
        }
        if (c >= 'A' && c <= 'Z') {
            sb.append((char) (c - 65 + 14));
            return 1;
        }
        if (c < ' ') {
            sb.append('\0').append(c); // shift 1
            return 2;
        }
        if (c <= '/') {
            sb.append('\1').append((char) (c - 33)); // shift 2
            return 2;
        }
        if (c <= '@') {
            sb.append('\1').append((char) (c - 58 + 15));
            return 2;
        }
        if (c <= '_') {
            sb.append('\1').append((char) (c - 91 + 22));
            return 2;
        }
        if (c <= 127) {
            sb.append('\2').append((char) (c - 96)); // shift 3
            return 2;
        }
        sb.append("\1\u001e"); // shift 2, upper shift
        return 2 + encodeChar((char) (c - 128), sb);
    }

    /** 1 = C40 (2 Text, 3 X12), as EncodingUtil.lookAhead numbers the modes. */
    public int getModeId() {
        return 1;
    }

    /** Writes what is left: an incomplete last triple is padded, then the unlatch where room is left. */
    public void handleEnd(EncoderContext context, StringBuilder buffer) {
        int rest = buffer.length() % 3;
        int written = context.getCodewordCount() + buffer.length() / 3 * 2;
        context.updateSymbolInfo(written);
        int available = context.getSymbolInfo().getDataCapacity() - written;
        if (rest == 2) {
            buffer.append('\0');
            while (buffer.length() >= 3) flushBuffer(context, buffer);
            if (context.hasMoreCharacters()) context.appendChar((char) 254);
        } else if (rest == 1 && available == 1) {
            while (buffer.length() >= 3) flushBuffer(context, buffer);
            if (context.hasMoreCharacters()) context.appendChar((char) 254);
            // The last character goes out in ASCII.
            context.position--;
        } else if (rest == 0) {
            while (buffer.length() >= 3) flushBuffer(context, buffer);
            if (available > 0 || context.hasMoreCharacters()) context.appendChar((char) 254);
        } else {
            throw new IllegalStateException("Unexpected case");
        }
        context.setSkip(0);
    }

    /** Writes the first three values of buffer as two codewords and drops them. */
    public static void flushBuffer(EncoderContext context, StringBuilder buffer) {
        int v = 1600 * buffer.charAt(0) + 40 * buffer.charAt(1) + buffer.charAt(2) + 1;
        context.appendChar((char) (v / 256));
        context.appendChar((char) (v % 256));
        buffer.delete(0, 3);
    }
}
