/*
 * Reads UPC-A by decoding as EAN-13 through the delegate. Every decode path passes its EAN-13
 * result through convertToUpcA, while getRowBits returns the delegate's value unchanged. The
 * reader reports UPC_A as its format.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

import java.util.Map;

public final class UpcAReader extends RowBarcodeReader {
    public final RowBarcodeReader delegate = new Ean13Reader();

    public static BarcodeResult convertToUpcA(BarcodeResult ean13Result) throws FormatException {
        String ean13Text = ean13Result.getName();
        // A UPC-A code is an EAN-13 code with a leading zero. Any other first digit raises
        // FormatException; for example, "0123456789012" becomes "123456789012".
        if (ean13Text.charAt(0) != '0') {
            throw FormatException.getFormatInstance();
        }
        // Raw bytes are null and the points are reused; attributes are copied only when present.
        BarcodeResult upcaResult = new BarcodeResult(ean13Text.substring(1), null, ean13Result.getFrames(), BarcodeFormat.UPC_A);
        if (ean13Result.getAttributes() != null) {
            upcaResult.putAttributes(ean13Result.getAttributes());
        }
        return upcaResult;
    }

    @Override
    public BarcodeResult decode(BinaryBitmap image) throws CachedStackFreeException, FormatException {
        return convertToUpcA(delegate.decode(image));
    }

    @Override
    public BarcodeResult decode(BinaryBitmap image, Map hints)
            throws CachedStackFreeException, FormatException {
        return convertToUpcA(delegate.decode(image, hints));
    }

    @Override
    public int getRowBits(BitArray row, int[] result, StringBuilder digits)
            throws CachedStackFreeException {
        // No conversion happens here, because only the bit layout is read.
        return delegate.getRowBits(row, result, digits);
    }

    @Override
    public BarcodeResult decodeRow(int rowNumber, BitArray row, int[] readRow, Map hints)
            throws CachedStackFreeException, FormatException, CachedException {
        return convertToUpcA(delegate.decodeRow(rowNumber, row, readRow, hints));
    }

    @Override
    public BarcodeResult decodeRow(int rowNumber, BitArray row,
                                             Map hints)
            throws CachedStackFreeException, FormatException, CachedException {
        return convertToUpcA(delegate.decodeRow(rowNumber, row, hints));
    }

    @Override
    public BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_A;
    }
}
