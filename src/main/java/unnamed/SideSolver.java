/*
 * Cleans and reads a table of detected row entries for one side, left or right, of a grid.
 * estimateParams takes candidate grid parameters from the entries' columns, keeps one value per
 * parameter and drops entries that disagree. computeCounts then runs filterBackward with those
 * parameters and tallies the surviving entries per row index. filterForward is a separate pass: it
 * recomputes indices, drops mismatches and removes entries whose index jumps conflict with their
 * neighbours. Every pass edits the array from getEntries in place and marks a rejected slot by
 * setting it to null, and both filters scan only the slots between the side's start and stop
 * points.
 */
package unnamed;

import com.google.zxing.ResultPoint;

public final class SideSolver extends SparseRowTable {
	
	/**
	 * Selects which pair of start and stop points the filters read, and whether indices are
	 * shifted by two before the mod-3 test.
	 */
	public final boolean isLeft;

	public SideSolver(ResultHeader barcodeMatrix, boolean isLeft) {
		super(barcodeMatrix);
		this.isLeft = isLeft;
	}

	/**
	 * Requires args to already hold the parameters. During the walk, index is the last accepted
	 * row index and skip counts how many slots have shared it, so maxSkip grows with how many
	 * slots a single row index has spanned.
	 */
	public void filterForward(SideParams args) {
		BlockPosition[] positions = getEntries();

		resetAll();

		removeMismatched(positions, args);

		ResultHeader matrix = getDimensions();

		ResultPoint leftStart  = isLeft ? matrix.getLeftStart() : matrix.getRightStart();
		ResultPoint leftStop   = isLeft ? matrix.getLeftStop() : matrix.getRightStop();
		// Start and stop are slot positions mapped from the y coordinates of the side's start and
		// stop points; the loop covers start inclusive to stop exclusive.
		int start = indexOf((int)leftStart.getY());
		int stop  = indexOf((int)leftStop.getY());

		//Drop entries whose index step conflicts with the entries before them
		int index = -1;
		int   skip    = 0;
		int   maxSkip = 1;
		for (int i = start; i < stop; i++) {
			BlockPosition bb = positions[i];
			if (bb == null) continue;
			
			// The step is measured from the last accepted index, which starts at -1, so a first
			// entry with index 0 gives a step of 1.
			int inext = bb.getIndex() - index;

			if (inext == 0) {
				skip++;
			} else {
				if (inext == 1) {
					maxSkip = Math.max(maxSkip, skip);
				} else {
					//This drops
					// (a) negative steps
					// (b) indices at or past the row count
					// (c) steps larger than the current position
					if (inext < 0 || bb.getIndex() >= args.getRowCount() || inext > i) {
						positions[i] = null;
						continue;
					}

					//Number of preceding slots that must be empty,
					// widened by the longest run seen so far
					int skipping = (maxSkip > 2) ? inext * (maxSkip - 2) : inext;
					//A conflict is a filled slot along that span,
					// or a span that reaches the start of the table
					boolean hasConflict = (skipping >= i);
					for (int j = 1; j <= skipping && !hasConflict; j++) {
						hasConflict = (positions[i - j] != null);
					}

					if (hasConflict) {
						positions[i] = null;
						continue;
					}
				}

				//Reset the skip over unprocessed rows
				index = bb.getIndex();
				skip = 1;
			}
		}
	}


	/**
	 * Unlike filterForward, this recomputes each entry's index as it walks and drops only entries
	 * at or past the row count, so large jumps and backward steps are kept.
	 */
	public final void filterBackward(SideParams args) {
		ResultHeader matrix = getDimensions();

		ResultPoint leftStart  = isLeft ? matrix.getLeftStart() : matrix.getRightStart();
		ResultPoint leftStop   = isLeft ? matrix.getLeftStop() : matrix.getRightStop();
		int start = indexOf((int)leftStart.getY());
		int stop  = indexOf((int)leftStop.getY());

		BlockPosition[] positions = getEntries();

		//Drop entries whose index lies at or past the row count
		int index = -1;
		int   skip    = 0;
		int   maxSkip = 1;
		for (int i = start; i < stop; i++) {
			BlockPosition b = positions[i];
			if (b == null) continue;
			
			b.computeIndex();
			int inext = b.getIndex() - index;

			if (inext == 0) {
				skip++;
			} else {
				if (inext == 1) {
					maxSkip = Math.max(maxSkip, skip);
				} else {
					if (b.getIndex() >= args.getRowCount()) {
						positions[i] = null;
						continue;
					}
				}

				//Reset the skip over unprocessed rows
				index = b.getIndex();
				skip = 1;
			}
		}
	}


	/**
	 * Each entry votes according to its index mod 3. Example with column 47, which becomes 17: on
	 * the left, index 3 adds an upper row count of 3*17+1=52, index 4 adds error level 5 and lower
	 * row count 2, and index 5 adds column count 18. On the right, the +2 shift moves index 1 into
	 * the first case. The first value of each collector becomes the parameter, and null is
	 * returned when any collector is empty or upper plus lower falls outside 3..90.
	 */
	public SideParams estimateParams() {
		BlockPosition[] positions = getEntries();

		//We collect all possible values for each parameter
		IntCollector columnCounts = new IntCollector();
		IntCollector upperRowCounts = new IntCollector();
		IntCollector errorLevels = new IntCollector();
		IntCollector lowerRowCounts = new IntCollector();
		for (BlockPosition pos : positions) {
			if (pos == null) continue;
			
			pos.computeIndex();
			int column = pos.getColumn() % 30;
			int index  = pos.getIndex();
			
			//Right-side indices are offset by two
			if (!isLeft) index += 2;
			
			switch (index % 3) {
				case 0:
					upperRowCounts.add(3 * column + 1);
					break;
				case 1:
					errorLevels.add(column / 3);
					lowerRowCounts.add(column % 3);
					break;
				case 2:
					columnCounts.add(column + 1);
					break;
			}
		}
		
		//Give up if any parameter collected no values
		if (columnCounts.getValues().length == 0 || upperRowCounts.getValues().length == 0
				|| errorLevels.getValues().length == 0 || lowerRowCounts.getValues().length == 0
				//Finally, if there's a parameter value we're confident is wrong.
				// The column count must be positive, upper+lower row counts must be between [3,90].
				|| columnCounts.getValues()[0] < 1 || (upperRowCounts.getValues()[0] + lowerRowCounts.getValues()[0]) < 3
				|| (upperRowCounts.getValues()[0] + lowerRowCounts.getValues()[0]) > 90)
			return null;
		
		SideParams result = new SideParams(
				columnCounts.getValues()[0], upperRowCounts.getValues()[0], lowerRowCounts.getValues()[0], errorLevels.getValues()[0]);
		// Entries that disagree with the chosen values are nulled in the shared table before the
		// result is returned.
		removeMismatched(positions, result);
		
		return result;
	}
	
	/**
	 * Returns null when no parameters can be estimated. Otherwise counts[r] is the number of
	 * surviving entries with row index r, and indices at or beyond the row count are not counted.
	 */
	public int[] computeCounts() {
		SideParams params = estimateParams();
		if (params == null) {
			return null;
		}
		
		filterBackward(params);
		
		int[] counts = new int[params.getRowCount()];
		for (BlockPosition pos : getEntries()) {
			if (pos != null) {
				int index = pos.getIndex();
				if (index < counts.length) {
					counts[index]++;
				}
			}
		}
		return counts;
	}
	
	public boolean isLeft() {
		return isLeft;
	}
	
	/**
	 * Applies the same mod-3 mapping as estimateParams, but as a check: an entry survives only if
	 * its column reproduces the matching parameter, e.g. a mod-0 entry with column 17 needs an
	 * upper row count of 52. Entries whose index is above the row count are dropped before the
	 * shift.
	 */
	public final void removeMismatched(BlockPosition[] positions, SideParams ARowParams) {
		for (int i = 0; i < positions.length; i++) {
			BlockPosition pos = positions[i];
			if (pos == null) continue;
			
			int column = pos.getColumn() % 30;
			int index  = pos.getIndex();
			if (index > ARowParams.getRowCount()) {
				positions[i] = null;
				continue;
			}
			if (!isLeft) index += 2;

			switch (index % 3) {
				case 0:
					if (3 * column + 1 != ARowParams.getUpperRowCount()) {
						//Denote the position as invalid
						positions[i] = null;
					}
					break;
				case 1:
					if (column / 3 != ARowParams.getErrorLevel() || column % 3 != ARowParams.getLowerRowCount())
						positions[i] = null;
					break;
				case 2:
					if (column + 1 != ARowParams.getColumnCount())
						positions[i] = null;
					break;
			}
		}
	}

	/**
	 * Recomputes the index of every non-null entry so that later passes compare fresh indices.
	 */
	public final void resetAll() {
		for (BlockPosition pos : getEntries()) {
			if (pos != null) {
				pos.computeIndex();
			}
		}
	}

	@Override
	public String toString() {
		return "IsLeft: " + isLeft + "\n" + super.toString();
	}
}
