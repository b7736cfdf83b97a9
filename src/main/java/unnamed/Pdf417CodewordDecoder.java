/*
 * Decodes eight measured bar and space widths into a pattern bit value. The widths are first
 * rescaled to 17 modules and checked for an exact match through PDF417Common.getCodeword. If that
 * fails, the nearest entry is found by squared error against PATTERN_TABLE, which the static
 * initializer builds from PDF417Common.SYMBOL_TABLE when the class loads.
 */
package unnamed;

import com.google.zxing.pdf417.PDF417Common;

public final class Pdf417CodewordDecoder {
   // Normalized element widths of each known pattern.
   public static final float[][] PATTERN_TABLE = new float[PDF417Common.SYMBOL_TABLE.length][8];

   static {
      // Each pattern is read from its low bit upward. Every run of equal bits becomes one element
      // width, stored from the end (7 - element) so that index 0 holds the most significant run.
      for(int patternIndex = 0; patternIndex < PDF417Common.SYMBOL_TABLE.length; ++patternIndex) {
         int pattern = PDF417Common.SYMBOL_TABLE[patternIndex];
         int lastBit = pattern & 1;

         for(int element = 0; element < 8; ++element) {
            float width = 0.0F;
            while ((pattern & 1) == lastBit) {
               width += 1.0F;
               pattern >>= 1;
            }

            PATTERN_TABLE[patternIndex][7 - element] = width / 17.0F;
            lastBit = pattern & 1;
         }
      }

   }

   /**
    * Builds the bits most significant first: even-indexed elements emit 1s and odd-indexed
    * elements emit 0s. For example, widths {3,2} produce binary 11100. Only the low 32 bits
    * survive the final cast.
    */
   public static int widthsToBits(int[] widths) {
      long bits = 0L;

      for(int index = 0; index < widths.length; ++index) {
         for(int module = 0; module < widths[index]; ++module) {
            long bit = 1L;
            bits <<= 1;
            if (index % 2 != 0) {
               bit = 0L;
            }

            bits |= bit;
         }
      }

      return (int)bits;
   }

   public static int nearestPattern(int[] widths) {
      int total = Histogram.total(widths);
      float[] normalized = new float[8];
      // When the total is 0 or 1, normalized stays all zero and every pattern is compared against
      // zeros.
      if (total > 1) {
         for(int index = 0; index < 8; ++index) {
            normalized[index] = (float)widths[index] / total;
         }
      }

      float bestError = Float.MAX_VALUE;
      int bestPattern = -1;

      for(int patternIndex = 0; patternIndex < PATTERN_TABLE.length; ++patternIndex) {
         float[] candidate = PATTERN_TABLE[patternIndex];
         float error = 0.0F;

         for(int index = 0; index < 8; ++index) {
            float diff = candidate[index] - normalized[index];
            error += diff * diff;
            // Stops summing once this candidate can no longer beat the best, since the error only
            // grows.
            if (error >= bestError) {
               break;
            }
         }

         if (error < bestError) {
            bestPattern = PDF417Common.SYMBOL_TABLE[patternIndex];
            bestError = error;
         }
      }

      // Returns -1 only if PATTERN_TABLE is empty.
      return bestPattern;
   }

   public static int lookupValid(int[] widths) {
      int bits = widthsToBits(widths);
      return PDF417Common.getCodeword(bits) == -1 ? -1 : bits;
   }

   public static int decodeWidths(int[] widths) {
      int bits = lookupValid(normalizeWidths(widths));
      return bits != -1 ? bits : nearestPattern(widths);
   }

   // Rescales the element widths to a total of 17 modules.
   public static int[] normalizeWidths(int[] widths) {
      float total = (float)Histogram.total(widths);
      int[] normalized = new int[8];
      int covered = 0;
      int index = 0;

      // Each step samples the centre of one module, at total/34 plus step*total/17, and moves to
      // the next element once the widths covered so far end before that point. For example, with
      // total 34 and widths {4,2,...}, steps 0 and 1 (thresholds 1 and 3) stay on element 0, and
      // step 2 (threshold 5) advances, so element 0 gets 2 modules.
      for(int step = 0; step < 17; ++step) {
         int width = widths[index];
         if ((float)(covered + width) <= total / 34.0F + step * total / 17.0F) {
            covered += width;
            ++index;
         }

         normalized[index]++;
      }

      return normalized;
   }
}
