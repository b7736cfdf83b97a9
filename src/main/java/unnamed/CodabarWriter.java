/*
 * Turns a Codabar message into a row of modules, where true is bar and false is space. encode
 * first makes sure the text has matching start and end guards, adding the default guard on both
 * ends when there are none. It then sizes the output from each character's width. Finally it
 * writes each character's seven elements from CodabarTables, with one narrow space between
 * characters.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.oned.OneDimensionalCodeWriter;

import java.util.Collection;
import java.util.Collections;

public final class CodabarWriter extends OneDimensionalCodeWriter {

    public static final char[] START_END_CHARS = {'A', 'B', 'C', 'D'};
    public static final char[] ALT_START_END_CHARS = {'T', 'N', '*', 'E'};
    public static final char[] EXTRA_CHARS = {'/', ':', '+', '.'};
    public static final char DEFAULT_GUARD = START_END_CHARS[0];

    @Override
    public boolean[] encode(String contents) {
    // An empty or one-character input can't hold both guards, so "5" becomes "A5A" and "" becomes
    // "AA".
    if (contents.length() < 2) {
      // Can't have a start/end guard, so tentatively add default guards
      contents = DEFAULT_GUARD + contents + DEFAULT_GUARD;
    } else {
      // Verify the start/end guards.
      char firstChar = Character.toUpperCase(contents.charAt(0));
      char lastChar = Character.toUpperCase(contents.charAt(contents.length() - 1));
      boolean startsNormal = CodabarTables.arrayContains(START_END_CHARS, firstChar);
      boolean endsNormal = CodabarTables.arrayContains(START_END_CHARS, lastChar);
      boolean startsAlt = CodabarTables.arrayContains(ALT_START_END_CHARS, firstChar);
      boolean endsAlt = CodabarTables.arrayContains(ALT_START_END_CHARS, lastChar);
      // A guard on one end must come from the same set as the guard on the other end. So "A12T" is
      // rejected, while "A12B" and "T12N" pass.
      if (startsNormal) {
        if (!endsNormal) {
          throw new IllegalArgumentException("Invalid start/end guards: " + contents);
        }
        // else already has valid start/end
      } else if (startsAlt) {
        if (!endsAlt) {
          throw new IllegalArgumentException("Invalid start/end guards: " + contents);
        }
        // else already has valid start/end
      } else {
        // Doesn't start with a guard
        if (endsNormal || endsAlt) {
          throw new IllegalArgumentException("Invalid start/end guards: " + contents);
        }
        // else doesn't end with guard either, so add a default
        contents = DEFAULT_GUARD + contents + DEFAULT_GUARD;
      }
    }

    // The start character and the end character are decoded to 10 length each.
    int resultLength = 20;
    // Only the inner characters are sized here, because the 20 above covers both guards. Any
    // unsupported character is refused before anything is written.
    for (int i = 1; i < contents.length() - 1; i++) {
      if (Character.isDigit(contents.charAt(i)) || contents.charAt(i) == '-' || contents.charAt(i) == '$') {
        resultLength += 9;
      } else if (CodabarTables.arrayContains(EXTRA_CHARS, contents.charAt(i))) {
        resultLength += 10;
      } else {
        throw new IllegalArgumentException("Cannot encode : '" + contents.charAt(i) + '\'');
      }
    }
    // A blank is placed between each character.
    resultLength += contents.length() - 1;

    boolean[] result = new boolean[resultLength];
    int position = 0;
    for (int index = 0; index < contents.length(); index++) {
      char c = Character.toUpperCase(contents.charAt(index));
      // Only the two end positions are remapped, so alternate guards produce the same bars as A to
      // D.
      if (index == 0 || index == contents.length() - 1) {
        // Map the alternate start/end chars onto A-D.
        switch (c) {
        case 'T':
          c = 'A';
          break;
        case 'N':
          c = 'B';
          break;
        case '*':
          c = 'C';
          break;
        case 'E':
          c = 'D';
          break;
        }
      }
      int code = 0;
      for (int i = 0; i < CodabarTables.ALPHABET.length; i++) {
        // Found any, because the characters were checked above.
        if (c == CodabarTables.ALPHABET[i]) {
          code = CodabarTables.CHARACTER_ENCODINGS[i];
          break;
        }
      }
      // Each of the seven code bits, most significant first, becomes one element that starts as a
      // bar and alternates colour. A 0 bit writes one module and a 1 bit writes two; counter
      // records that the first module of a wide element has been written.
      boolean color = true;
      int counter = 0;
      int bit = 0;
      while (bit < 7) { // A character consists of 7 digit.
        result[position] = color;
        position++;
        if (((code >> (6 - bit)) & 1) == 0 || counter == 1) {
          color = !color; // Flip
          bit++;
          counter = 0;
        } else {
          counter++;
        }
      }
      // The last character gets no trailing gap, which matches the length - 1 gaps counted above,
      // so position ends exactly at result.length.
      if (index < contents.length() - 1) {
        result[position] = false;
        position++;
      }
    }

    return result;
  }

  @Override
  public Collection getSupportedWriteFormats() {
    return Collections.singleton(BarcodeFormat.CODABAR);
  }

}
