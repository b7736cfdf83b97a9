/*
 * One segment of a QR code's encoding plan: a mode, where its characters start in the input, the
 * character set (index into the plan's encoders) and how many characters it holds. It knows its
 * size in bits for a version and writes itself: mode, character count, then the data.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;
import com.google.zxing.qrcode.decoder.*;

import java.nio.charset.Charset;

/**
 * Sizes and writes one segment of a QR encoding plan. bitCountFor gives the segment's cost for a
 * given version, so plans can be compared before a version is fixed. writeTo appends the 4-bit
 * mode indicator, then the character count in a field whose width comes from the plan's version,
 * then either the ECI value or the data through appendData. text() slices the shared input held by
 * the plan's EncoderState. For BYTE segments the count is the length after encoding with the
 * plan's charset at encoderIndex, so the bit size depends on that charset.
 */
public final class EncodedSegment {
    /**
     * A character's index in this string is its alphanumeric code, 0 to 44; pairs of codes are
     * packed in base 45.
     */
    public static final String ALPHANUMERIC_TABLE = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:";

    public final EncodingPlan plan;
    public final Mode mode;
    public final int from;
    public final int encoderIndex;
    public final int length;

    public EncodedSegment(EncodingPlan plan, Mode mode, int from, int encoderIndex, int length) {
        this.plan = plan;
        this.mode = mode;
        this.from = from;
        this.encoderIndex = encoderIndex;
        this.length = length;
    }

    public static Mode modeOf(EncodedSegment segment) {
        return segment.mode;
    }

    public String text() {
        return EncoderState.getInput(plan.encoderState).substring(from, from + length);
    }

    /** The value of the character count field: bytes for BYTE, characters otherwise. */
    public int count() {
        // For BYTE, the count is the encoded byte length, so a character that the charset writes
        // in two bytes counts 2.
        return mode == Mode.BYTE ? EncoderState.getEncoders(plan.encoderState).encode(text(), encoderIndex).length : length;
    }

    public static int bitCountFor(EncodedSegment segment, Version version) {
        // The 4 bits are the mode indicator; the width of the count field grows with the version's
        // size class.
        int size = 4 + segment.mode.getCharacterCountBits(version);
        int n = segment.length;
        switch (segment.mode) {
            case KANJI:
                size += 13 * n;
                break;
            case ALPHANUMERIC:
                // Example: n = 5 gives two pairs at 11 bits each plus 6 bits for the odd
                // character, 28 data bits.
                size += n / 2 * 11 + (n % 2 == 1 ? 6 : 0);
                break;
            case NUMERIC:
                // Example: n = 7 gives two groups at 10 bits each plus 4 bits for the single
                // leftover digit, 24 bits.
                size += n / 3 * 10 + (n % 3 == 1 ? 4 : n % 3 == 2 ? 7 : 0);
                break;
            case BYTE:
                size += 8 * segment.count();
                break;
            case ECI:
                size += 8;
                break;
            default:
                break;
        }
        return size;
    }

    public static void writeTo(EncodedSegment segment, BitArray bits) throws WriterException {
        Mode mode = segment.mode;
        bits.appendBits(mode.getBits(), 4);
        // A zero-length segment writes only its mode indicator, plus the ECI value if it is an ECI
        // segment.
        if (segment.length > 0) {
            // The version is read from the plan, so the plan's version must be settled before any
            // segment is written.
            bits.appendBits(segment.count(), mode.getCharacterCountBits(EncodingPlan.versionOf(segment.plan)));
        }
        ECIEncoderSet encoders = EncoderState.getEncoders(segment.plan.encoderState);
        if (mode == Mode.ECI) {
            bits.appendBits(encoders.getECIValue(segment.encoderIndex), 8);
        } else if (segment.length > 0) {
            appendData(segment.text(), mode, bits, encoders.getCharset(segment.encoderIndex));
        }
    }

    public static void appendData(String content, Mode mode, BitArray bits, Charset charset) throws WriterException {
        switch (mode) {
            case NUMERIC:
                // Three digits in 10 bits, a last two in 7, a last one in 4.
                for (int i = 0; i < content.length(); i += 3) {
                    String group = content.substring(i, Math.min(i + 3, content.length()));
                    // Example: "12345" writes 123 in 10 bits, then 45 in 7; a group like "045"
                    // parses to 45 but still takes 10 bits.
                    bits.appendBits(Integer.parseInt(group), group.length() == 3 ? 10 : group.length() == 2 ? 7 : 4);
                }
                break;
            case ALPHANUMERIC:
                // Two characters in 11 bits, a last one in 6.
                for (int i = 0; i < content.length(); i += 2) {
                    int code1 = alphanumericCode(content.charAt(i));
                    if (i + 1 < content.length()) {
                        // Example: "AC" is 10 * 45 + 12 = 462, written in 11 bits.
                        bits.appendBits(code1 * 45 + alphanumericCode(content.charAt(i + 1)), 11);
                    } else {
                        bits.appendBits(code1, 6);
                    }
                }
                break;
            case BYTE:
                for (byte b : content.getBytes(charset)) bits.appendBits(b & 0xFF, 8);
                break;
            case KANJI:
                byte[] bytes = content.getBytes(Charset.forName("Shift_JIS"));
                if (bytes.length % 2 != 0) throw new WriterException("Kanji byte size not even");
                for (int i = 0; i < bytes.length; i += 2) {
                    int code = ((bytes[i] & 0xFF) << 8) | (bytes[i + 1] & 0xFF);
                    // The two Shift_JIS ranges are rebased to start near zero, and other pairs are
                    // rejected. Example: 0x935F becomes 0x121F, then 0x12 * 0xC0 + 0x1F = 3487,
                    // written in 13 bits.
                    int shifted = code >= 0x8140 && code <= 0x9ffc ? code - 0x8140
                            : code >= 0xe040 && code <= 0xebbf ? code - 0xc140 : -1;
                    if (shifted == -1) throw new WriterException("Invalid byte sequence");
                    bits.appendBits((shifted >> 8) * 0xc0 + (shifted & 0xff), 13);
                }
                break;
            default:
                // writeTo never passes ECI here; any mode with no data encoding ends up in this
                // branch.
                throw new WriterException("Invalid mode: " + mode);
        }
    }

    public static int alphanumericCode(char c) throws WriterException {
        int code = ALPHANUMERIC_TABLE.indexOf(c);
        // Characters outside the table, lowercase letters for instance, cannot be written in this
        // mode.
        if (code < 0) throw new WriterException("Not an alphanumeric character: " + c);
        return code;
    }

    @Override
    public String toString() {
        // An ECI segment shows its charset's name, because it carries no text.
        return mode + "(" + (mode == Mode.ECI
                ? EncoderState.getEncoders(plan.encoderState).getCharset(encoderIndex).displayName() : text()) + ")";
    }
}
