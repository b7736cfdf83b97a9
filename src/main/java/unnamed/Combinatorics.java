/*
 * Computes binomial coefficients, and uses them to count the width patterns that come before a
 * given one. countPatterns sums the counts for every smaller width at each position. It subtracts
 * patterns with an element wider than maxWidth and, when noNarrow is set, patterns that would need
 * a narrow element.
 */
package unnamed;

public final class Combinatorics {
    /**
     * Swaps so that k is the larger of k and n - k. It then multiplies n down to k + 1, dividing
     * by 1..n-k along the way to keep the product small; binomial(5, 2) gives 5, then 20/2 = 10.
     */
    public static int binomial(int n, int k) {
        int lower = n - k;
        if (lower > k) {
            k = lower;
            lower = n - lower;
        }
        int result = 1;
        int nn = n;
        int lo = 1;
        while (nn > k) {
            result *= nn--;
            if (lo <= lower) {
                result /= lo++;
            }
        }
        while (lo <= lower) {
            result /= lo++;
        }
        return result;
    }

    public static int countPatterns(int[] counters, int maxWidth, boolean noNarrow) {
        int total = 0;
        for (int counter : counters) {
            total += counter;
        }
        int numAttempts = 0;
        int bitMask = 0;
        int length = counters.length;
        for (int i = 0; i < length - 1; i++) {
            int bit = 1 << i;
            bitMask |= bit;
            int c;
            // The update clause clears this element's bit after c = 1, so the bit is set only
            // while this element is being counted at width 1.
            for (c = 1; c < counters[i]; c++, bitMask &= ~bit) {
                int n = total - c;
                int rest = length - i;
                int sub = binomial(n - 1, rest - 2);
                // without narrow elements so far, drop the combinations that would need one
                if (noNarrow && bitMask == 0 && n - (rest - 1) >= rest - 1) {
                    sub -= binomial(n - rest, rest - 2);
                }
                if (rest - 1 > 1) {
                    int skipped = 0;
                    for (int l = n - (rest - 2); l > maxWidth; l--) {
                        skipped += binomial(n - l - 1, rest - 3);
                    }
                    // Combinations with an element wider than maxWidth are removed once for each
                    // of the remaining length - 1 - i positions.
                    sub -= skipped * (length - 1 - i);
                } else if (n > maxWidth) {
                    sub--;
                }
                numAttempts += sub;
            }
            // After the loop, c equals counters[i] (at least 1), so total becomes the width left
            // for the later elements.
            total -= c;
        }
        return numAttempts;
    }
}
