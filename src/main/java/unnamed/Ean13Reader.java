/*
 * Decodes the twelve explicitly encoded digits of an EAN-13 row, working outward from the end of
 * the start guard. The six left digits may use either L or G patterns, and the order of those
 * patterns encodes the implicit first digit. prependFirstDigit inserts that digit at the front.
 * After the middle guard, six L-pattern right digits follow.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

/**
 * <p>Implements decoding of the EAN-13 product barcode format.</p>
 *
 */
public final class Ean13Reader extends RowBarcodeReader {

  /**
   * Odd/even ('L' and 'G') parity patterns of the six left-hand digits, indexed by the
   * implicitly encoded first digit.
   */
  public static final int[] PARITY_PATTERNS = {
      0x00, // 00000
      0x0B, // 01011
      0x0D, // 01101
      0x0E, // 01110
      0x13, // 10011
      0x19, // 11001
      0x1C, // 11100
      0x15, // 10101
      0x16, // 10110
      0x1A, // 11010
  };

  /**
   * Shared by every decodeRow call on this instance and zeroed at the start of each call.
   */
  public final int[] decodeCounters = new int[4];

  @Override
  public BarcodeFormat getBarcodeFormat() {
    return BarcodeFormat.EAN_13;
  }

  @Override
  public int decodeRow(BitArray row, int[] startRange, StringBuilder resultString)
      throws CachedStackFreeException {
    final int[] counters = decodeCounters;
    counters[0] = 0;
	counters[1] = 0;
	counters[2] = 0;
	counters[3] = 0;
    int endStart = row.getSize();

		int rowOffset = startRange[1];
		int lgPatternFound = 0;
		for (int x = 0; x < 6 && rowOffset < endStart; x++) {
			int bestMatch = RowBarcodeReader.decodeDigit(row, counters, rowOffset, RowBarcodeReader.L_AND_G_PATTERNS);
			// decodeDigit returns 10–19 for G patterns, so % 10 gives back the digit value.
			resultString.append((char) ('0' + bestMatch % 10));
			for (int counter : counters) {
				rowOffset += counter;
			}
			if (bestMatch >= 10) {
				// The first digit's parity goes into the highest bit. For example, the pattern L G
				// L L G G sets bits 4, 1 and 0, which gives 0x13, and that maps to first digit 4.
				lgPatternFound |= 1 << (5 - x);
			}
		}

		prependFirstDigit(resultString, lgPatternFound);
		// The search for the middle guard starts where the sixth left digit ended.
		int[] middleRange = RowBarcodeReader.findGuardPattern(row, rowOffset, true, RowBarcodeReader.MIDDLE_PATTERN);
		rowOffset = middleRange[1];

		for (int x = 0; x < 6 && rowOffset < endStart; x++) {
			int bestMatch = RowBarcodeReader.decodeDigit(row, counters, rowOffset, RowBarcodeReader.L_PATTERNS);
			resultString.append((char) ('0' + bestMatch));
			for (int counter : counters) {
				rowOffset += counter;
			}
		}
		// The offset just past the last right-hand digit.
		return rowOffset;
  }

  /**
   * Based on pattern of odd-even ('L' and 'G') patterns used to encoded the explicitly-encoded
   * digits in a barcode, determines the implicitly encoded first digit and adds it.
   *
   * @param resultString string to insert decoded first digit into
   * @param lgPatternFound int whose bits indicates the pattern of odd/even L/G patterns used to
   *  encode digits
   */
  public static void prependFirstDigit(StringBuilder resultString, int lgPatternFound) throws CachedStackFreeException {
    for (int d = 0; d < 10; d++) {
      if (lgPatternFound == PARITY_PATTERNS[d]) {
        resultString.insert(0, (char) ('0' + d));
        return;
      }
    }
	// Thrown when the parity bits match no entry, meaning the row is not a valid EAN-13 code.
	throw CachedStackFreeException.getInstance();
  }

}
