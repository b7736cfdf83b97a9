/*
 * Chooses which items of an OverflowLayout row to hide. Given the item widths and the width left
 * for them, it keeps the subset whose total width fills the space best without exceeding it
 * (preferring earlier items on a tie) and flags every other item with a non-zero width. When all
 * items fit nothing is flagged.
 */
package unnamed;

public final class SubsetSolver {

    private SubsetSolver() {
    }

    /** Returns one flag per width: true = hide that item. */
    public static boolean[] solve(int[] widths, int available) {
        int n = widths == null ? 0 : widths.length;
        boolean[] hide = new boolean[n];
        if (n == 0) return hide;
        long total = 0;
        for (int w : widths) total += Math.max(0, w);
        if (total <= available) return hide;
        if (available <= 0) {
            for (int i = 0; i < n; i++) hide[i] = widths[i] > 0;
            return hide;
        }
        // keep[i][c]: with items i..n-1 and capacity c, item i is kept in the best fill. Going
        // from the last item backwards lets the earliest items win ties.
        int cap = available;
        int[] best = new int[cap + 1];
        boolean[][] keep = new boolean[n][cap + 1];
        for (int i = n - 1; i >= 0; i--) {
            int w = Math.max(0, widths[i]);
            if (w == 0) continue;
            for (int c = cap; c >= w; c--) {
                int with = best[c - w] + w;
                if (with >= best[c]) {
                    best[c] = with;
                    keep[i][c] = true;
                }
            }
        }
        int c = cap;
        for (int i = 0; i < n; i++) {
            int w = Math.max(0, widths[i]);
            if (w == 0) continue;
            if (keep[i][c]) {
                c -= w;
            } else {
                hide[i] = true;
            }
        }
        return hide;
    }
}
