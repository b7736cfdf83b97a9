/*
 * What a PDF417 symbol's row indicators tell: its data columns, the rows counted from the top and
 * bottom indicators, and the error correction level.
 */
package unnamed;

public final class SideParams {
    public final int columnCount;
    public final int upperRowCount;
    public final int lowerRowCount;
    public final int errorLevel;

    public SideParams(int columnCount, int upperRowCount, int lowerRowCount, int errorLevel) {
        this.columnCount = columnCount;
        this.upperRowCount = upperRowCount;
        this.lowerRowCount = lowerRowCount;
        this.errorLevel = errorLevel;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getUpperRowCount() {
        return upperRowCount;
    }

    public int getLowerRowCount() {
        return lowerRowCount;
    }

    public int getErrorLevel() {
        return errorLevel;
    }

    public int getRowCount() {
        return upperRowCount + lowerRowCount;
    }
}
