/*
 * Reads a six-digit UPC-E barcode from one scanned row. decodeStart finds the guard pattern, and
 * decodeMiddle decodes six digits while recording which of them used the alternate pattern set.
 * appendUpcEParity then turns that record into a leading number-system digit and a trailing check
 * digit. Before the inherited content check runs, expandUpcE rewrites the result into UPC-A form.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

public final class UpcEReader extends RowBarcodeReader {
  public static final int[] GUARD_WIDTHS = {1, 1, 1, 1, 1, 1};

  public static final int[][] PARITY_PATTERNS = {
      {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25},
      {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A}
  };

  /**
   * Reused and overwritten on every decodeMiddle call instead of being allocated per digit.
   */
  public final int[] decodeWidths = new int[4];

  // Expands a UPC-E number to its full UPC-A digits
  public static String expandUpcE(String upceString) {
    // Reads characters 1 to 6, so the input must hold at least seven characters.
    char[] rawBytes = new char[6];
    upceString.getChars(1, 7, rawBytes, 0);

    StringBuilder resultBytes = new StringBuilder(12);
    resultBytes.append(upceString.charAt(0));
    char lastChar = rawBytes[5];
    // Example: "0123452" ends in '2', so the result is "0" + "12" + "2" + "0000" + "345" =
    // "01220000345". For "01234565" the last raw digit is '6', which takes the default branch and
    // gives "012345000065" once the check digit '5' is added.
    switch (lastChar) {
      case '0':
      case '1':
      case '2':
        resultBytes.append(rawBytes, 0, 2);
        resultBytes.append(lastChar);
        resultBytes.append("0000");
        resultBytes.append(rawBytes, 2, 3);
        break;
      case '3':
        resultBytes.append(rawBytes, 0, 3);
        resultBytes.append("00000");
        resultBytes.append(rawBytes, 3, 2);
        break;
      case '4':
        resultBytes.append(rawBytes, 0, 4);
        resultBytes.append("00000");
        resultBytes.append(rawBytes[4]);
        break;
      default:
        resultBytes.append(rawBytes, 0, 5);
        resultBytes.append("0000");
        resultBytes.append(lastChar);
        break;
    }
    // Only append check digit in conversion if supplied
    if (upceString.length() >= 8) {
      char checkDigit = upceString.charAt(7);
      resultBytes.append(checkDigit);
    }
    return resultBytes.toString();
  }

  @Override
  public boolean checkContents(String contents) throws FormatException {
    // The inherited check therefore always sees the expanded UPC-A form, never the six-digit form.
    return super.checkContents(expandUpcE(contents));
  }

  @Override
  public int[] decodeStart(BitArray row, int offset) throws CachedStackFreeException {
    return RowBarcodeReader.findGuardPattern(row, offset, true, GUARD_WIDTHS);
  }

  @Override
  public int decodeMiddle(BitArray row, int[] startEndRange, StringBuilder result) throws CachedStackFreeException {
    int[] counters = decodeWidths;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.getSize();
    int rowOffset = startEndRange[1];

    int lgPatternFound = 0;

    // Stops early if the row runs out, in which case fewer than six digits are appended.
    for (int x = 0; x < 6 && rowOffset < end; x++) {
      int bestMatch = RowBarcodeReader.decodeDigit(row, counters, rowOffset, RowBarcodeReader.UPC_EAN_PATTERNS);
      // decodeDigit returns 10 or more for an alternate-set match, so % 10 recovers the digit
      // itself.
      result.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        // Advances past the four bar and space widths just measured, to the start of the next
        // digit.
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // The first digit sets bit 5 and the sixth sets bit 0, so the mask reads left to right as
        // most to least significant bit.
        lgPatternFound |= 1 << (5 - x);
      }
    }

    appendUpcEParity(result, lgPatternFound);

    return rowOffset;
  }

  public static void appendUpcEParity(StringBuilder result, int lgPatternFound) throws CachedStackFreeException {
    // Find the parity pattern, then prepend the number system digit and append the check digit
    for (int parity = 0; parity <= 1; parity++) {
      for (int digit = 0; digit < 10; digit++) {
        if (lgPatternFound == PARITY_PATTERNS[parity][digit]) {
          // The row index becomes the prepended number-system digit, and the column index becomes
          // the appended check digit.
          result.insert(0, (char) ('0' + parity));
          result.append((char) ('0' + digit));
          return;
        }
      }
    }
    // Reached when no table entry equals the mask, so the whole row is rejected.
    throw CachedStackFreeException.getInstance();
  }

  @Override
  public BarcodeFormat getBarcodeFormat() {
    return BarcodeFormat.UPC_E;
  }

}
