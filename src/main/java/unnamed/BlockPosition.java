/*
 * Holds a span from start to end with its row and column, plus an index that starts as NOT_SET and
 * is either assigned directly or derived from column and row.
 */
package unnamed;

public final class BlockPosition {

  public final int start;
  public final int end;
  public final int row;
  public final int column;
  public static final int NOT_SET = -1;
  public int index = NOT_SET;

  public BlockPosition(int start, int end, int row, int column) {
    this.start = start;
    this.end = end;
    this.row = row;
    this.column = column;
  }

  public int getRow() {
    return row;
  }

  public int getEnd() {
    return end;
  }

  public int getIndex() {
    return index;
  }

  public int getStart() {
    return start;
  }

  public int getColumn() {
    return column;
  }

  public int getLength() {
    return end - start;
  }

  public boolean hasValidIndex() {
    return matchesIndex(index);
  }

  public boolean matchesIndex(int idx) {
    // Matches when idx is set and row equals (idx mod 3) times 3; for example idx 7 requires row
    // 3.
    return idx != NOT_SET && (row == (idx % 3) * 3);
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void computeIndex() {
    final int columnIndex = column / 30;

    // Column 65 and row 7 give 2*3 + 7/3 = 6 + 2 = 8.
    index = (columnIndex * 3) + (row / 3);
  }

  @Override
  public String toString() {
    return this.index + "|" + this.column;
  }
}
