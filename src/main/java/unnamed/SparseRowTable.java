/*
 * Holds at most one BlockPosition per row across the vertical span of a ResultHeader, storing row
 * r at index r minus minY. setEntry fills rows and getEntry reads one row exactly.
 * findNearestEntry widens the search outward when the exact row is empty.
 */
package unnamed;

import java.util.Formatter;

/**
 * Entries indexed by row, offset by the first row of the dimensions.
 */
public class SparseRowTable {

    /**
     * Limits the search to rows at most MAX_SEARCH - 1 = 4 away.
     */
    public static final int MAX_SEARCH = 5;
    public final ResultHeader dimensions;
    public final BlockPosition[] entries;

    public SparseRowTable(ResultHeader dimensions) {
        // A new ResultHeader built from the argument is kept, while the array is sized from the
        // argument itself.
        this.dimensions = new ResultHeader(dimensions);
        // One slot per row, bounds inclusive, so minY 10 and maxY 14 give 5 slots.
        this.entries = new BlockPosition[dimensions.getMaxY() -
                dimensions.getMinY() + 1];
    }

    public final ResultHeader getDimensions() {
        return this.dimensions;
    }

    /**
     * There is no range check, so a row outside minY..maxY indexes outside the array and throws.
     */
    public final BlockPosition getEntry(int finderPatternRow) {
        return this.entries[indexOf(finderPatternRow)];
    }

    /**
     * Because the exact row is read through getEntry, an out-of-range row throws before any
     * search. For example, row 12 with minY 10 tries index 2, then 1, 3, 0, 4, and the first
     * non-null entry wins.
     */
    public final BlockPosition findNearestEntry(int row) {
        // 1. check if exact row is present
        BlockPosition center = this.getEntry(row);
        if (center != null) {
            return center;
        }

        // 2. check up to MAX_SEARCH - 1 rows above and below, otherwise return null
        for (int i = 1; i < MAX_SEARCH; i++) {
            // 1st: try the row above
            int up = indexOf(row) - i;
            if (up >= 0) {
                center = this.entries[up];
                if (center != null) {
                    return center;
                }
            }

            // 2nd: try the row below
            int down = indexOf(row) + i;
            if (down < this.entries.length) {
                center = this.entries[down];
                if (center != null) {
                    return center;
                }
            }
        }

        return null;
    }

    public final BlockPosition[] getEntries() {
        return entries;
    }

    public final int indexOf(int finderPatternRow) {
        return finderPatternRow - this.dimensions.getMinY();
    }

    public final void setEntry(int row, BlockPosition finderPattern) {
        this.entries[indexOf(row)] = finderPattern;
    }

    /**
     * Labels are array indices from 0, not the rows themselves, and empty slots print blanks.
     */
    @Override
    public String toString() {
        Formatter formatter = new Formatter();
        try {
            int row = 0;
            for (BlockPosition pattern : entries) {
                if (pattern == null) {
                    formatter.format("%3d:    |   %n", row++);
                    continue;
                }

                formatter.format("%3d: %3d|%3d%n", row++, pattern.getIndex(), pattern.getColumn());
            }
            return formatter.toString();
        } finally {
            formatter.close();
        }
    }
}
