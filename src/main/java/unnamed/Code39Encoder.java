/*
 * Encodes message characters into mode-3 values, reading from an EncoderContext and flushing each
 * complete group of three through CharacterEncoder.flushBuffer. After each flush it looks ahead
 * and stops when another mode is preferred. handleEnd then settles the leftover buffer and the
 * symbol size.
 */
package unnamed;

public final class Code39Encoder extends CharacterEncoder {

    @Override
    public void encode(EncoderContext context) {
        StringBuilder buffer = new StringBuilder();
        while (context.hasMoreCharacters()) {
            char c = context.readChar();
            // Position advances before encoding, so the look-ahead after a flush starts at the
            // next unread character.
            context.position++;

            encodeChar(c, buffer);

            int count = buffer.length();
            // Only a buffer length that is a multiple of three triggers a flush; for example,
            // "AB1" yields 14, 15 and 5 and is flushed.
            if (count % 3 == 0) {

                CharacterEncoder.flushBuffer(context, buffer);
                int newMode = EncodingUtil.lookAhead(context.getMessage(), context.position, getModeId());
                if (newMode != getModeId()) {

                    // Records a pending skip of 0 before leaving the loop for handleEnd.
                    context.setSkip(0);
                    break;
                }
            }
        }
        handleEnd(context, buffer);
    }

    @Override
    public int encodeChar(char c, StringBuilder sb) {
        char cc;
        if (c == ' ') {
            cc = 3;
        } else if (c >= '0' && c <= '9') {
            // Space is 3, digits map to 4..13, and letters 'A'..'Z' map to 14..39.
            cc = (char) (c - 44);
        } else if (c >= 'A' && c <= 'Z') {
            cc = (char) (c - 51);
        } else if (c == '\r') {
            cc = 0;
        } else {
            switch (c) {
                case '*':
                    sb.append((char) 1);
                    return 1;
                case '>':
                    cc = 2;
                    break;
                default:
                    // Any other character goes to EncodingUtil.rejectChar; if that call returns,
                    // one character is still reported as consumed.
                    EncodingUtil.rejectChar(c);
                    return 1;
            }
        }

        sb.append(cc);
        return 1;
    }

    @Override
    public int getModeId() {
        return 3;
    }

    @Override
    public void handleEnd(EncoderContext context, StringBuilder buffer) {

        context.updateSymbolInfo();
        int capacity = context.getSymbolInfo().getDataCapacity() - context.getCodewordCount();
        int remaining = buffer.length();

        // Values still in the buffer are not emitted, and position moves back by their count so
        // those input characters count as unread again.
        context.position -= remaining;

        if (context.getRemainingChars() > 1 || capacity > 1 || context.getRemainingChars() != capacity) {
            // Value 254 is skipped only when the remaining characters equal the capacity and both
            // are at most 1; for example, remaining 1 and capacity 1 append nothing.
            context.appendChar((char) 254);
        }

        // A negative pendingSkip, such as the constructor's -1, is replaced by 0 on exit.
        if (context.getPendingSkip() < 0) {
            context.setSkip(0);
        }
    }
}
