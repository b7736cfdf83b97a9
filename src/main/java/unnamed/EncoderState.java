/*
 * What a QR code's minimal encoding works on: the text, the character sets it may be written in,
 * whether it is GS1 data and the error correction level; and the size class of a version (the
 * character count fields grow at versions 10 and 27).
 */
package unnamed;

import com.google.zxing.common.*;
import com.google.zxing.qrcode.decoder.*;

import java.nio.charset.Charset;

public final class EncoderState {
    public enum SizeClass { SMALL, MEDIUM, LARGE }

    public final String input;
    public final ECIEncoderSet encoders;
    public final boolean gs1;
    public final ErrorCorrectionLevel level;

    public EncoderState(String input, Charset priorityCharset, boolean gs1, ErrorCorrectionLevel level) {
        this.input = input;
        this.encoders = new ECIEncoderSet(input, priorityCharset, -1);
        this.gs1 = gs1;
        this.level = level;
    }

    public static ECIEncoderSet getEncoders(EncoderState state) {
        return state.encoders;
    }

    public static String getInput(EncoderState state) {
        return state.input;
    }

    public static boolean isGs1(EncoderState state) {
        return state.gs1;
    }

    public static ErrorCorrectionLevel getEncodingFlags(EncoderState state) {
        return state.level;
    }

    public static SizeClass getSizeClass(Version version) {
        int number = version.getVersionNumber();
        return number <= 9 ? SizeClass.SMALL : number <= 26 ? SizeClass.MEDIUM : SizeClass.LARGE;
    }
}
