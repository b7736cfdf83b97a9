/*
 * Writes a GS1 "(01)" element string: a '9', then four 10-bit blocks each printed as three digits,
 * then a check digit over those 13 digits. appendCheckDigit weights even offsets by 3. For
 * example, a weighted sum of 87 gives 10 - 7 = 3, and a sum of 90 gives 10, which is stored as 0.
 */
package unnamed;

import com.google.zxing.common.*;

public abstract class Ai01Decoder extends ExpandedInfoDecoder {
  public static final int ENCODED_WIDTH = 40;

  public Ai01Decoder(BitArray information) {
    super(information);
  }

  // Appends the mod-10 check digit computed over the 13 digits starting at currentPos
  public static void appendCheckDigit(StringBuilder buffer, int currentPos) {
    int checkDigit = 0;
    for (int i = 0; i < 13; i++) {
      int digit = buffer.charAt(i + currentPos) - '0';
      checkDigit += (i & 0x01) == 0 ? 3 * digit : digit;
    }
    checkDigit = 10 - (checkDigit % 10);
    if (checkDigit == 10) {
      checkDigit = 0;
    }
    buffer.append(checkDigit);
  }

  public final void appendGs1Prefix(StringBuilder buffer, int currentPos) {
    buffer.append("(01)");
    // Marks where the '9' goes, so the check digit covers the '9' plus the twelve block digits.
    int initialPosition = buffer.length();
    buffer.append('9');
    appendEncodedDigits(buffer, currentPos, initialPosition);
  }

  public final void appendEncodedDigits(StringBuilder buffer, int currentPos, int initialPosition) {
    for (int i = 0; i < 4; ++i) {
      int currentBlock = getHelper().extractBits(currentPos + 10 * i, 10);
      // Pads each block to three digits; for example 7 becomes "007" and 42 becomes "042".
      if (currentBlock / 100 == 0) {
        buffer.append('0');
      }
      if (currentBlock / 10 == 0) {
        buffer.append('0');
      }
      buffer.append(currentBlock);
    }
    appendCheckDigit(buffer, initialPosition);
  }
}
