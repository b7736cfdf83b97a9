/*
 * Turns a backward-linked chain of QrSegmentNode into an ordered list of segments, merging
 * adjacent nodes with the same mode and ECI and inserting ECI and FNC1 marker segments. It then
 * picks the smallest version in the hint's size class that fits the total bit count. writeTo emits
 * the segments in list order, and getBitCount sums their bits for the chosen version.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;
import com.google.zxing.qrcode.decoder.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EncodingPlan {

    public final EncoderState encoderState;
    /**
     * Holds segments in first-to-last order, because the constructor walks the chain from its end
     * and inserts each segment at index 0.
     */
    public final List segments = new ArrayList();
    public final Version version;

    public EncodingPlan(EncoderState encoderState1, Version versionHint1, QrSegmentNode 
            el) {
        this.encoderState = encoderState1;

        boolean appendECI = false;
        int dataLength = 0;
        QrSegmentNode leading = null;
        QrSegmentNode trailing = el;

        // dataLength sums the lengths of merged nodes. A node folds into its predecessor when the
        // mode matches and the ECI does not change, so two BYTE nodes of lengths 3 and 2 become
        // one BYTE segment of length 5 that starts at the earlier node.
        while (trailing != null) {
            dataLength += QrSegmentNode.getLength(trailing);

            leading = QrSegmentNode.getPrevious(trailing);

            // An ECI change is a leading BYTE node with a non-zero ECI, or an ECI that differs
            // from the predecessor's; appendECI records whether any occurred.
            boolean eciChange = (QrSegmentNode.getMode(trailing) == Mode.BYTE && leading == null
                    && QrSegmentNode.getEci(trailing) != 0) ||
                    (leading != null && QrSegmentNode.getEci(trailing) != QrSegmentNode.getEci(leading));
            if (eciChange) {
                appendECI = true;
            }

            if (leading != null && QrSegmentNode.getMode(leading) == QrSegmentNode.getMode(trailing) && !eciChange) {
                trailing = leading;
                continue;
            }

            segments.add(0, new EncodedSegment(this, QrSegmentNode.getMode(trailing),
                    QrSegmentNode.getStart(trailing), QrSegmentNode.getEci(trailing), dataLength));
            dataLength = 0;

            // Inserting at index 0 after the data segment puts the ECI marker right before it in
            // the final order.
            if (eciChange) {
                segments.add(0, new EncodedSegment(this, Mode.ECI, QrSegmentNode.getStart(trailing),
                        QrSegmentNode.getEci(trailing), 0));
            }

            trailing = leading;
        }

        // Under GS1, an ECI(0) marker is added at the front if any ECI change occurred and none
        // leads. FNC1 then goes after a leading ECI or at index 0. This needs at least one
        // segment, since get(0) on an empty list throws.
        if (EncoderState.isGs1(encoderState1)) {
            EncodedSegment encodedSegment = (EncodedSegment) segments.get(0);
            if (encodedSegment != null) {
                Mode encodingMode = 
                        EncodedSegment.modeOf(encodedSegment);
                if (encodingMode != Mode.ECI && appendECI) {

                    segments.add(0, new EncodedSegment(this, Mode.ECI, 0, 0, 0));
                }

            }

            int insertIndex = EncodedSegment.modeOf((EncodedSegment) segments.get(0)) == Mode.ECI ? 1 : 0;

            segments.add(insertIndex, new EncodedSegment(this, Mode.FNC1_FIRST_POSITION, 0, 0, 0));
        }

        int versionNumber = versionHint1.getVersionNumber();
        int lowerLimit;
        int upperLimit;

        // The size classes are versions 1–9, 10–26 and 27–40.
        switch (EncoderState.getSizeClass(versionHint1)) {
            case SMALL:
                lowerLimit = 1;
                upperLimit = 9;
                break;

            case MEDIUM:
                lowerLimit = 10;
                upperLimit = 26;
                break;

            default:
                lowerLimit = 27;
                upperLimit = 40;
                break;
        }

        // The bit count is computed once against the hint's version and reused for every candidate
        // in both loops.
        int bitCount = getBitCountFor(versionHint1);

        // Grow until the data fits, then shrink while a smaller version still fits
        while (versionNumber < upperLimit && !BitUtils.fits(bitCount, 
                Version.getVersionForNumber(versionNumber), 
                EncoderState.getEncodingFlags(encoderState1))) {
            ++versionNumber;
        }

        // This ends on the smallest fitting number in range; if none fits, the upper limit is
        // kept. For example, a hint of 5 that first fits at 7 ends at 7, while a hint of 5 that
        // fits down to 3 ends at 3.
        while (versionNumber > lowerLimit && BitUtils.fits(bitCount, 
                Version.getVersionForNumber(versionNumber - 1), 
                EncoderState.getEncodingFlags(encoderState1))) {
            --versionNumber;
        }

        this.version = Version.getVersionForNumber(versionNumber);
    }

    public static Version versionOf(EncodingPlan encodingPlan) {
        return encodingPlan.version;
    }

    public void writeTo(BitArray bitArray) throws WriterException {
        EncodedSegment segment; 
        // The loop body only fetches the segment; the write happens in the update clause, so
        // segments are written in order. An exception stops the loop and leaves the earlier bits
        // already written.
        for (Iterator it = segments.iterator(); it.hasNext(); EncodedSegment.writeTo(segment, bitArray)) {
            segment = (EncodedSegment) it.next();
        }
    }

    public int getBitCount() {
        return getBitCountFor(version);
    }

    public final int getBitCountFor(Version versionHint) {
        int bitCount = 0;

        for (Iterator it = segments.iterator(); it.hasNext();) {
            EncodedSegment segment1 = (EncodedSegment) it.next();
            bitCount += EncodedSegment.bitCountFor(segment1, versionHint);
        }

        return bitCount;
    }

    public Version getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // Produces segments' own strings joined by commas, with no separator before the first.
        StringBuilder res = new StringBuilder();
        EncodedSegment prev = null;

        for (Iterator it = segments.iterator(); it.hasNext();) {
            EncodedSegment seg = (EncodedSegment) it.next();
            if (prev != null) {
                res.append(",");
            }

            res.append(seg.toString());
            prev = seg;
        }

        return res.toString();
    }
}
