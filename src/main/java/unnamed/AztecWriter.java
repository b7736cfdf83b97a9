/*
 * Encodes text as an Aztec symbol and scales it into a BitMatrix of at least the requested size.
 * encodeWithHints reads an optional charset, error-correction percentage and layer count from the
 * hints. encodeAztec checks the format and builds the symbol through AztecEncoder, and
 * renderMatrix enlarges each module by a whole-number factor and centres the result.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * This object renders an Aztec code as a {@link BitMatrix}.
 */
public final class AztecWriter implements GridEncoder {

    /**
     * Scales by the largest integer factor that fits both dimensions and splits the leftover space
     * as padding. A 15x15 symbol in 100x80 gets multiple min(6,5)=5, so it is drawn 75x75 with
     * left padding 12 and top padding 2.
     */
    public static BitMatrix renderMatrix(final AztecSymbol aztec, int width, int height) {
        final BitMatrix input = aztec.getSource();
        // A symbol with no source matrix cannot be rendered.
        if (input == null) {
            throw new IllegalStateException();
        }
        final int inputWidth = input.getWidth();
        final int inputHeight = input.getHeight();
        // The output is never smaller than the symbol, so a requested size of 0 gives the symbol
        // at scale 1 with no padding.
        final int outputWidth = Math.max(width, inputWidth);
        final int outputHeight = Math.max(height, inputHeight);

        final int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
        final int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        final int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        final BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.get(inputX, inputY)) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }

        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
        return encodeWithHints(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encodeWithHints(String contents,
                                     BarcodeFormat format,
                                     int width,
                                     int height,
                                     Map<EncodeHintType,?> hints) {
        Charset charset = null;
        // Without hints, the charset stays null, error correction is 33 percent and layers is 0.
        int eccPercent = 33;
        int layers = 0;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
                charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
            }
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // Hint values are read through toString, so strings or numbers both work;
                // non-numeric text throws NumberFormatException.
                eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
                layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
            }
        }
        return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
    }

    public static BitMatrix encodeAztec(String contents, BarcodeFormat format,
                                        int width, int height, Charset charset, int eccPercent, int layers) {
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
        }
        AztecSymbol aztec = AztecEncoder.buildCode(contents, eccPercent, layers, charset);
        return renderMatrix(aztec, width, height);
    }
}
