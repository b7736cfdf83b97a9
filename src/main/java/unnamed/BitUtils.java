/*
 * Whether a QR code of a version and error correction level has room for some number of bits.
 */
package unnamed;

import com.google.zxing.qrcode.decoder.*;

public final class BitUtils {

    public static boolean fits(int bits, Version version, ErrorCorrectionLevel level) {
        int dataBytes = version.getTotalCodewords() - version.getECBlocksForLevel(level).getTotalECCodewords();
        return dataBytes >= (bits + 7) / 8;
    }
}
