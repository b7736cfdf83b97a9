/*
 * Sorts PatternCandidate objects by estimated module size, largest first; for sizes 2.0 and 3.5
 * the result is 1, so 3.5 comes first.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public final class ModuleSizeComparator implements Comparator, Serializable {
		public ModuleSizeComparator(){}

		public ModuleSizeComparator(EmptyMarker marker) {
			this();
		}

		public int compareByScore(PatternCandidate a, PatternCandidate b) {
			double size = b.getEstimatedModuleSize() - a.getEstimatedModuleSize();
			return size < 0.0 ? -1 : size > 0.0 ? 1 : 0;
		}

		@Override
		public int compare(Object p1, Object p2) {
			return compareByScore((PatternCandidate) p1, (PatternCandidate) p2);
		}}
