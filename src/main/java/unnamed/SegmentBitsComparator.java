/*
 * Orders SegmentState values by ascending getBits, so states using fewer bits sort first; the sign
 * of the returned difference decides the order.
 */
package unnamed;

import java.util.Comparator;

public class SegmentBitsComparator implements Comparator<SegmentState> {

    public final EncoderTables tables;

    public SegmentBitsComparator(EncoderTables tables) {
        this.tables = tables;
    }

    @Override
    public int compare(SegmentState o1, SegmentState o2) {
        return compareScores(o1, o2);
    }

    public int compareScores(SegmentState o1, SegmentState o2) {
        return o1.getBits() - o2.getBits();
    }
}
