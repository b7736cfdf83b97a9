/*
 * Builds a backward-linked chain of QR input segments in which each constructor adds its own cost
 * to its predecessor's running bit total, so the last node holds the bit length of the whole
 * chain; the static getters read the fields.
 */
package unnamed;

import com.google.zxing.qrcode.decoder.*;

/**
 * 编码链表中的一个节点：一段输入的模式、起始位置、长度和 ECI，
 * 以及从首个节点到此为止累计的编码位数。
 * previous 为 null 表示它是首个节点。
 */
public final class QrSegmentNode {
    public final EncoderState data;
    public final int length;
    public final int eci;
    public final Mode mode;
    public final QrSegmentNode previous;
    public final int bitCount;
    public final int start;

    public QrSegmentNode(EncoderState encoderState, Mode mode, int start, int eci, int length, QrSegmentNode previous, Version version) {
        this.data = encoderState;
        this.mode = mode;
        this.start = start;
        // ECI is carried over from the previous node unless this node is BYTE or is the first
        // node, so only byte nodes can change it.
        this.eci = mode == Mode.BYTE || previous == null ? eci : previous.eci;
        this.length = length;
        this.previous = previous;
        int totalBits = previous != null ? previous.bitCount : 0;
        // An ECI designator is counted for a first BYTE node with nonzero ECI, or whenever the ECI
        // differs from the previous node's.
        boolean addEci = (mode == Mode.BYTE && previous == null && this.eci != 0) || (previous != null && this.eci != previous.eci);
        // A first node, a mode change or an ECI change opens a new segment header; consecutive
        // nodes of the same mode share one header.
        if (previous == null || mode != previous.mode || addEci) {
            totalBits += mode.getCharacterCountBits(version) + 4;  // 换模式或 ECI 时加上段头位数
        }
        switch (mode) {
            // Numeric costs 4, 7 or 10 bits for 1, 2 or 3 digits, alphanumeric 6 or 11 for 1 or 2
            // characters, and kanji 13 per node. Byte costs 8 bits per encoded byte, plus 12 when
            // an ECI designator is added.
            case NUMERIC: totalBits += length == 1 ? 4 : length == 2 ? 7 : 10; break;
            case ALPHANUMERIC: totalBits += length == 1 ? 6 : 11; break;
            case BYTE: totalBits += 8 * EncoderState.getEncoders(encoderState).encode(EncoderState.getInput(encoderState).substring(start, start + length), eci).length; if (addEci) totalBits += 12; break;
            case KANJI: totalBits += 13; break;
        }
        this.bitCount = totalBits;
    }

    public static int getLength(QrSegmentNode node) {
        return node.length;
    }

    public static int getEci(QrSegmentNode node) {
        return node.eci;
    }

    public static Mode getMode(QrSegmentNode node) {
        return node.mode;
    }

    public static int getBitCount(QrSegmentNode node) {
        return node.bitCount;
    }

    public static QrSegmentNode getPrevious(QrSegmentNode node) {
        return node.previous;
    }

    public static int getStart(QrSegmentNode node) {
        return node.start;
    }
}
