package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

import java.util.Arrays;
import java.util.Map;

public final class Code39Reader extends OneDReader {
   public static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%";
   public static final int ASTERISK_ENCODING = 148;
   public static final int[] CHARACTER_ENCODINGS = new int[]{52, 289, 97, 352, 49, 304, 112, 37, 292, 100, 265, 73, 328, 25, 280, 88, 13, 268, 76, 28, 259, 67, 322, 19, 274, 82, 7, 262, 70, 22, 385, 193, 448, 145, 400, 208, 133, 388, 196, 168, 162, 138, 42};
   public final boolean useCheckDigit;
   public final boolean extendedMode;
   public final StringBuilder decodedChars;
   public final int[] counters;

   public Code39Reader() {
      this(false);
   }

   public Code39Reader(boolean useCheckDigit) {
      this(useCheckDigit, false);
   }

   public Code39Reader(boolean useCheckDigit, boolean extendedMode) {
      this.useCheckDigit = useCheckDigit;
      this.extendedMode = extendedMode;
      this.decodedChars = new StringBuilder(20);
      this.counters = new int[9];
   }

   // Resolves the two-character shift sequences of the extended character set.
   public static String decodeFullAscii(CharSequence encoded) throws FormatException {
      int length = encoded.length();
      StringBuilder decoded = new StringBuilder(length);

      for(int index = 0; index < length; ++index) {
         char current = encoded.charAt(index);
         if (current == '+' || current == '$' || current == '%' || current == '/') {
            ++index;
            if (index >= length) {
               throw FormatException.getInstance();
            }
            char next = encoded.charAt(index);
            if (current == '$') {
               if (next < 'A' || next > 'Z') {
                  throw FormatException.getInstance();
               }

               current = (char)(next - 64);
            } else if (current == '%') {
               if (next >= 'A' && next <= 'E') {
                  current = (char)(next - 38);
               } else if (next >= 'F' && next <= 'J') {
                  current = (char)(next - 11);
               } else if (next >= 'K' && next <= 'O') {
                  current = (char)(next + 16);
               } else if (next >= 'P' && next <= 'T') {
                  current = (char)(next + 43);
               } else if (next == 'U') {
                  current = '\u0000';
               } else if (next == 'V') {
                  current = '@';
               } else if (next == 'W') {
                  current = '`';
               } else if (next == 'X' || next == 'Y' || next == 'Z') {
                  current = '\u007f';
               } else {
                  throw FormatException.getInstance();
               }
            } else if (current == '+') {
               if (next < 'A' || next > 'Z') {
                  throw FormatException.getInstance();
               }

               current = (char)(next + 32);
            } else if (current == '/') {
               if (next >= 'A' && next <= 'O') {
                  current = (char)(next - 32);
               } else if (next == 'Z') {
                  current = ':';
               } else {
                  throw FormatException.getInstance();
               }
            } else {
               current = '\u0000';
            }
         }

         decoded.append(current);
      }

      return decoded.toString();
   }

   public static int[] findStartPattern(BitArray row, int[] counters) throws CachedStackFreeException {
      int width = row.getSize();
      int rowOffset = row.getNextSet(0);
      int patternLength = counters.length;
      int patternStart = rowOffset;
      boolean isWhite = false;
      int counterPosition = 0;

      for(int position = rowOffset; position < width; ++position) {
         if (row.get(position) != isWhite) {
            ++counters[counterPosition];
         } else {
            if (counterPosition == patternLength - 1) {
               // Start pattern must be preceded by enough quiet zone.
               if (toNarrowWidePattern(counters) == 148 && row.isRange(Math.max(0, patternStart - (position - patternStart) / 2), patternStart, false)) {
                  return new int[]{patternStart, position};
               }

               patternStart += counters[0] + counters[1];
               int shifted = counterPosition - 1;
               System.arraycopy(counters, 2, counters, 0, shifted);
               counters[shifted] = 0;
               counters[counterPosition] = 0;
               --counterPosition;
            } else {
               ++counterPosition;
            }

            counters[counterPosition] = 1;
            isWhite = isWhite ^ true;
         }
      }

      throw CachedStackFreeException.getInstance();
   }

   public static char patternToChar(int pattern) throws CachedStackFreeException {
      for(int index = 0; index < CHARACTER_ENCODINGS.length; ++index) {
         if (CHARACTER_ENCODINGS[index] == pattern) {
            return "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%".charAt(index);
         }
      }

      if (pattern == 148) {
         return '*';
      } else {
         throw CachedStackFreeException.getInstance();
      }
   }

   // Returns the wide/narrow bit pattern of the counters, or -1 if it is not a valid character.
   public static int toNarrowWidePattern(int[] counters) {
      int numCounters = counters.length;
      int checkIndex = 0;
      int maxNarrowCounter = 0;

      while(true) {
         int minCounter = Integer.MAX_VALUE;
         for(int counter : counters) {
            if (counter < minCounter && counter > maxNarrowCounter) {
               minCounter = counter;
            }
         }

         int wideCounters = 0;
         int pattern = 0;
         int totalWideWidth = 0;

         for(int index = 0; index < numCounters; ++index) {
            int counter = counters[index];
            if (counter > minCounter) {
               pattern |= 1 << numCounters - 1 - index;
               ++wideCounters;
               totalWideWidth += counter;
            }
         }

         if (wideCounters == 3) {
            for(; checkIndex < numCounters && wideCounters > 0; ++checkIndex) {
               int counter = counters[checkIndex];
               if (counter > minCounter) {
                  --wideCounters;
                  if (counter * 2 >= totalWideWidth) {
                     return -1;
                  }
               }
            }

            return pattern;
         }

         if (wideCounters <= 3) {
            return -1;
         }

         maxNarrowCounter = minCounter;
      }
   }

   @Override
   public BarcodeResult decodeRow(int rowNumber, BitArray row, Map hints) throws CachedStackFreeException, CachedException, FormatException {
      int[] counters = this.counters;
      Arrays.fill(counters, 0);
      StringBuilder result = this.decodedChars;
      result.setLength(0);
      int[] start = findStartPattern(row, counters);
      int nextStart = row.getNextSet(start[1]);
      int end = row.getSize();

      while(true) {
         recordPattern(row, nextStart, counters);
         int pattern = toNarrowWidePattern(counters);
         if (pattern < 0) {
            throw CachedStackFreeException.getInstance();
         }

         char decodedChar = patternToChar(pattern);
         result.append(decodedChar);
         int count = counters.length;
         int patternEnd = nextStart;

         for(int index = 0; index < count; ++index) {
            patternEnd += counters[index];
         }

         int following = row.getNextSet(patternEnd);
         if (decodedChar == '*') {
            result.setLength(result.length() - 1);
            int patternSize = 0;

            for(int counter : counters) {
               patternSize += counter;
            }

            // Require trailing whitespace of at least half the last pattern's width.
            if (following != end && (following - nextStart - patternSize) * 2 < patternSize) {
               throw CachedStackFreeException.getInstance();
            }

            if (this.useCheckDigit) {
               int checkPosition = result.length() - 1;
               int total = 0;

               for(int index = 0; index < checkPosition; ++index) {
                  total += "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%".indexOf(this.decodedChars.charAt(index));
               }

               if (result.charAt(checkPosition) != "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. $/+%".charAt(total % 43)) {
                  throw CachedException.getInstance();
               }

               result.setLength(checkPosition);
            }

            if (result.length() == 0) {
               throw CachedStackFreeException.getInstance();
            }

            String text;
            if (this.extendedMode) {
               text = decodeFullAscii(result);
            } else {
               text = result.toString();
            }

            float left = (float)(start[1] + start[0]) / 2.0F;
            float y = (float)rowNumber;
            ResultPoint[] points = new ResultPoint[2];
            points[0] = new ResultPoint(left, y);
            points[1] = new ResultPoint(nextStart + patternSize / 2.0F, y);
            BarcodeResult decoded = new BarcodeResult(text, (byte[])null, points, BarcodeFormat.CODE_39);
            decoded.setAttribute(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]A0");
            return decoded;
         }

         nextStart = following;
      }
   }
}
