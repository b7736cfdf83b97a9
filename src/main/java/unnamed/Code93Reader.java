/*
 * Decodes one Code 93 symbol from one row of pixels. findStartPattern slides a six-run window
 * along the row until it matches the start/stop pattern. decodeRow then reads six runs at a time,
 * turning each into a nine-bit pattern with toPattern and into a character with patternToChar,
 * until the stop character appears. The two check characters are verified and stripped, and
 * decodeExtended expands shift pairs. Both entry points reset and reuse the instance's counters
 * and text buffer, so calls on one instance must not overlap.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

import java.util.Arrays;
import java.util.Map;

public final class Code93Reader
   extends OneDReader
{

   /**
    * A character's position here is its checksum value and the index of its pattern in
    * CHARACTER_ENCODINGS; a to d are the shift characters and * is start/stop.
    */
   public static final String ALPHABET;
   public static final char[] ALPHABET_CHARS;
   /**
    * Entry i is the pattern, in the bit form toPattern builds, for ALPHABET character i, so the
    * two must stay aligned.
    */
   public static final int[] CHARACTER_ENCODINGS =
         {
               0x114, 0x148, 0x144, 0x142, 0x128, 0x124, 0x122, 0x150, 0x112, 0x10A, // 0-9
               0x1A8, 0x1A4, 0x1A2, 0x194, 0x192, 0x18A, 0x168, 0x164, 0x162, 0x134, // A-J
               0x11A, 0x158, 0x14C, 0x146, 0x12C, 0x116, 0x1B4, 0x1B2, 0x1AC, 0x1A6, // K-T
               0x196, 0x19A, 0x16C, 0x166, 0x136, 0x13A, // U-Z
               0x12E, 0x1D4, 0x1D2, 0x1CA, 0x16E, 0x176, 0x1AE, // - . space $ / + %
               0x126, 0x1DA, 0x1D6, 0x132, 0x15E, // shift chars a-d, *
         };
   public static final int ASTERISK_ENCODING = CHARACTER_ENCODINGS[47];

   public final StringBuilder decodedText;
   /**
    * Six run widths of one character, alternating bar and space and starting with a bar.
    */
   public final int[] counters;

   static
   {
      ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%abcd*";
      ALPHABET_CHARS = ALPHABET.toCharArray();
   }


   public Code93Reader()
   {
      decodedText = new StringBuilder(20);
      counters = new int[6];
   }

   /**
    * Attempts to decode a one-dimensional Code 93 barcode in the given row.
    *
    * @param rowNumber row number from top of the row
    * @param row the black/white pixel data of the row
    * @param hints decode hints
    * @return {@link BarcodeResult} containing encoded string and start/end of barcode
    */
   @Override
   public BarcodeResult decodeRow(int rowNumber, BitArray row, Map hints)
      throws CachedStackFreeException, CachedException, FormatException
   {

      int[] start = this.findStartPattern(row);
      // start[1] is the first pixel after the start pattern, so decoding begins at the first bar
      // that follows it.
      int nextStart = row.getNextSet(start[1]);
      int end = row.getSize();
      int[] theCounters;
      int lastStart;
      int pattern;
      int lastPatternSize;
      char decodedChar;

      theCounters = this.counters;
      Arrays.fill(theCounters, 0);

      StringBuilder decodedText = this.decodedText;
      decodedText.setLength(0);

      do
      {
         // Any width set that does not scale to a valid pattern, or to a known character, fails
         // the row.
         OneDReader.recordPattern(row, nextStart, theCounters);
         pattern = Code93Reader.toPattern(theCounters);
         if (pattern < 0)
         {
            throw CachedStackFreeException.getInstance();
         }

         decodedChar = patternToChar(pattern);
         decodedText.append(decodedChar);
         lastStart = nextStart;

         // Summing the six widths steps past this character, and getNextSet then skips white
         // before the next bar.
         for (int counter : theCounters)
         {
            nextStart += counter;
         }

         nextStart = row.getNextSet(nextStart);
      }
      while (decodedChar != 42);

      // drop the trailing stop character
      decodedText.deleteCharAt(decodedText.length() - 1);

      // The counters still hold the stop character, so lastStart and lastPatternSize give its left
      // edge and width.
      lastPatternSize = 0;
      for (int counter : theCounters)
      {
         lastPatternSize += counter;
      }

      // A bar must follow the stop character; if nextStart has run to the row end, the row is
      // rejected.
      if (nextStart != end && row.get(nextStart))
      {

         // Fewer than two characters would leave the checksum positions negative.
         if (decodedText.length() < 2)
         {
            throw CachedStackFreeException.getInstance();
         }

         checkChecksums(decodedText);

         decodedText.setLength(decodedText.length() - 2);
         String resultString = decodeExtended(decodedText);

         // Left point is the middle of the start pattern; right point is the middle of the stop
         // character.
         float left = (float) (start[1] + start[0]) / 2.0F;
         float right = (float) lastStart + (float) lastPatternSize / 2.0F;

         ResultPoint[] resultPoints = new ResultPoint[]{new ResultPoint(left, (float) rowNumber),
                                                          new ResultPoint(right, (float) rowNumber),};
         BarcodeFormat format = BarcodeFormat.CODE_93;
         BarcodeResult result = new BarcodeResult(resultString, null, resultPoints, format);
         result.setAttribute(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]G0");
         return result;
      }
      else
      {
         throw CachedStackFreeException.getInstance();
      }
   }

   /**
    * Returns the first pixel of the start pattern and the first pixel after it. Whenever the
    * colour flips with all six runs filled, the window is tested. On a miss, its oldest bar and
    * space are dropped and patternStart moves past them, so every bar is tried as a start.
    */
   public final int[] findStartPattern(BitArray row)
      throws CachedStackFreeException
   {
      int end = row.getSize();
      int patternStart = row.getNextSet(0);
      int[] counters = this.counters;
      Arrays.fill(counters, 0);
      int patternLength = counters.length;
      boolean isWhite = false;

      int countersLen = 0;

      for (int i = patternStart; i < end; ++i)
      {
         if (row.get(i) != isWhite)
         {
            ++counters[countersLen];
         }
         else
         {
            if (countersLen == patternLength - 1)
            {
               if (Code93Reader.toPattern(counters) == ASTERISK_ENCODING)
               {
                  return new int[]{patternStart, i};
               }

               patternStart += counters[0] + counters[1];
               System.arraycopy(counters, 2, counters, 0, countersLen - 1);
               counters[countersLen - 1] = 0;
               counters[countersLen] = 0;
               --countersLen;
            }
            else
            {
               ++countersLen;
            }

            // Pixel i begins a new run, so that run counts 1 and the expected colour flips.
            counters[countersLen] = 1;
            isWhite = !isWhite;
         }
      }

      throw CachedStackFreeException.getInstance();
   }

   /**
    * C is checked with weights up to 20, then K with weights up to 15 and C included. Example:
    * '12' gives C '4' (2*1+1*2) and K 'B' (4*1+2*2+1*3=11), so '124B' passes.
    */
   public static void checkChecksums(CharSequence theDecodedChars)
      throws CachedException
   {
      int length = theDecodedChars.length();
      checkChecksum(theDecodedChars, length - 2, 20);
      checkChecksum(theDecodedChars, length - 1, 15);
   }

   /**
    * Weights start at 1 on the character just before checkPosition, grow toward the front and wrap
    * to 1 after weightMax. The character at checkPosition must equal ALPHABET at total mod 47.
    */
   public static void checkChecksum(CharSequence theDecodedChars, int checkPosition, int weightMax)
      throws CachedException
   {

      int weight = 1;
      int total = 0;

      for (int i = checkPosition - 1; i >= 0; --i)
      {
         total += weight * ALPHABET.indexOf(theDecodedChars.charAt(i));
         ++weight;
         if (weight > weightMax)
         {
            weight = 1;
         }
      }

      if (theDecodedChars.charAt(checkPosition) != ALPHABET_CHARS[total % 47])
      {
         throw CachedException.getInstance();
      }
   }

   /**
    * Each shift character and the letter after it become one ASCII character. A shift at the end,
    * or one followed by a letter outside its range, throws FormatException.
    */
   private static String decodeExtended(CharSequence encoded)
      throws FormatException
   {
      int length = encoded.length();
      StringBuilder decoded = new StringBuilder(length);

      for (int i = 0; i < length; ++i)
      {
         char c = encoded.charAt(i);
         int lowerCase;
         if (c >= 97 && c <= 100)
         {
            if (i >= length - 1)
            {
               throw FormatException.getInstance();
            }

            lowerCase = encoded.charAt(i + 1);
            char next;
            switch (c)
            {
               case 97:
                  if (lowerCase >= 65 && lowerCase <= 90)
                  {
                     next = (char) (lowerCase - 64);
                  }
                  else
                  {
                     throw FormatException.getInstance();
                  }
                  break;
               // b maps A..E to 27..31, F..J to 59..63, K..O to 91..95, P..T to 123..127, U to 0,
               // V to 64, W to 96 and X..Z to 127.
               case 98:
                  if (lowerCase >= 65 && lowerCase <= 69)
                  {
                     next = (char) (lowerCase + 59 - 97);
                  }
                  else if (lowerCase >= 70 && lowerCase <= 74)
                  {
                     next = (char) (lowerCase - 11);
                  }
                  else if (lowerCase >= 75 && lowerCase <= 79)
                  {
                     next = (char) (lowerCase + 16);
                  }
                  else if (lowerCase >= 80 && lowerCase <= 84)
                  {
                     next = (char) (lowerCase + 43);
                  }
                  else if (lowerCase == 85)
                  {
                     next = 0;
                  }
                  else if (lowerCase == 86)
                  {
                     next = 64;
                  }
                  else if (lowerCase == 87)
                  {
                     next = 96;
                  }
                  else if (lowerCase >= 88 && lowerCase <= 90)
                  {
                     next = 127;
                  }
                  else
                  {
                     throw FormatException.getInstance();
                  }
                  break;
               // c maps A..O to 33..47 and Z to 58; for example, cZ becomes ':'.
               case 99:
                  if (lowerCase >= 65 && lowerCase <= 79)
                  {
                     next = (char) (lowerCase - 32);
                  }
                  else
                  {
                     if (lowerCase != 90)
                     {
                        throw FormatException.getInstance();
                     }

                     next = 58;
                  }
                  break;
               case 100:
                  if (lowerCase < 65 || lowerCase > 90)
                  {
                     throw FormatException.getInstance();
                  }

                  next = (char) (lowerCase - 65 + 97);
                  break;
               // Unreachable, because c is 97..100 here.
               default:
                  next = 0;
            }

            decoded.append(next);
            ++i;
         }
         else
         {
            decoded.append(c);
         }
      }

      return decoded.toString();
   }

   private static char patternToChar(int pattern)
      throws CachedStackFreeException
   {
      for (int i = 0; i < CHARACTER_ENCODINGS.length; ++i)
      {
         if (CHARACTER_ENCODINGS[i] == pattern)
         {
            return ALPHABET_CHARS[i];
         }
      }

      throw CachedStackFreeException.getInstance();
   }

   /**
    * Each width becomes round(counter*9/sum) modules and must be 1 to 4, or -1 is returned. Bars
    * append 1 bits and spaces append 0 bits, so widths 2,2,2,4,2,6 give 1,1,1,2,1,3 and then
    * 101001000. All-zero counters give NaN, which rounds to 0 and returns -1.
    */
   public static int toPattern(int[] counters)
   {

      int sum = 0;
      int count = counters.length;

      int i;
      for (i = 0; i < count; ++i)
      {
         int counter = counters[i];
         sum += counter;
      }

      int pattern = 0;
      count = counters.length;

      for (i = 0; i < count; ++i)
      {
         int scaledShifted = Math.round((float) counters[i] * 9.0F / (float) sum);
         if (scaledShifted >= 1 && scaledShifted <= 4)
         {
            if ((i & 1) == 0)
            {
               for (int j = 0; j < scaledShifted; ++j)
               {
                  pattern = pattern << 1 | 1;
               }
            }
            else
            {
               pattern <<= scaledShifted;
            }
         }
         else
         {
            return -1;
         }
      }

      return pattern;
   }
}
