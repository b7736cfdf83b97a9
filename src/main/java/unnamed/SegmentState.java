/*
 * Holds one immutable candidate state of a mode-switching encoder: its BitNode chain, current
 * mode, count of pending binary-shift bytes and total bit cost. Each with* method returns a new
 * state with its bits appended, so states can be compared with isBetterThan and the costlier ones
 * dropped. toBits writes out the pending bytes and replays the chain oldest-first into an M bit
 * array.
 */
package unnamed;

import com.google.zxing.common.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 编码过程中的一个状态：已生成的节点链、当前模式、
 * 当前二进制分段里累计的字节数，以及到此为止的总位数。
 */
public final class SegmentState {
    /**
     * Starts from an empty chain in mode 0 with no pending bytes and zero bits.
     */
    public static final SegmentState INITIAL
            = new SegmentState(BitNode.EMPTY, 0, 0, 0);

    public final BitNode node;
    public final int charCount;
    public final int bits;
    public final int mode;  // 当前模式
    /**
     * Cached here so isBetterThan can compare count-field costs.
     */
    public final int charCountBits;

    public SegmentState(BitNode node, int mode, int charCount, int bits) {
        this.node = node;
        this.mode = mode;
        this.charCount = charCount;
        this.bits = bits;
        this.charCountBits = charCountBitsFor(charCount);
    }

    public int getCharCount() {
        return this.charCount;
    }

    public int getBits() {
        return this.bits;
    }

    public BitNode getNode() {
        return this.node;
    }

    public static int charCountBitsFor(int charCount) {
        // 0 pending bytes cost 0, 1 to 31 cost 10, 32 to 62 cost 20, and 63 or more cost 21.
        return charCount > 62 ? 21 : charCount > 31 ? 20 : charCount > 0 ? 10 : 0;
    }

    public int getMode() {
        return this.mode;
    }

    /** 切换到 other 的模式后，this 所需的位数不超过 other 时返回 true。 */
    public boolean isBetterThan(SegmentState other) {
        // LATCH_TABLE entries keep the bit length in the high 16 bits and the code in the low 16,
        // as withMode reads them; only the length is added here.
        int size = this.bits + (EncoderTables.LATCH_TABLE[this.mode][other.mode] >> 16);
        int thisCc = this.charCount;
        int otherCc = other.charCount;
        // If this has fewer pending bytes, it is charged the other's larger count-field cost: 5
        // against 40 pending adds 20-10 = 10 bits.
        if (thisCc < otherCc) {
            size += other.charCountBits - this.charCountBits;
        } else if (thisCc > otherCc && otherCc > 0) {
            size += 10;
        }
        return size <= other.bits;
    }

    /**
     * 向当前二进制分段追加一个字节；处于模式 2 或 4 时先切换到模式 0。
     * 分段达到 2078 字节时立即结束该分段。
     */
    public SegmentState withCharacter(int index) {
        BitNode node = this.node;
        int mode = this.mode;
        int bits = this.bits;
        // Modes 2 and 4 latch to mode 0 before a byte is added.
        if (mode == 4 || mode == 2) {
            int delta = EncoderTables.LATCH_TABLE[mode][0];
            int bitCount = delta >> 16;
            node = node.add(delta & 0xffff, bitCount);
            bits += bitCount;
            mode = 0;
        }
        int charCount = this.charCount;
        // The 1st, 32nd and 63rd bytes also pay the count-field growth given by charCountBitsFor
        // (10+8, 10+8 and 1+8), so bits already includes header cost.
        int bitCount = charCount != 0 && charCount != 31 ? charCount == 62 ? 9 : 8 : 18;
        SegmentState state = new SegmentState(node, mode, charCount + 1, bits + bitCount);
        // index+1 makes the flushed segment end right after this byte.
        return state.charCount == 2078 ? state.flushSegment(index + 1) : state;
    }

    /** 写入 ECI 标记：先切到模式 4 写入代码 0，再写入 ECI 的位数和各位数字；负值只写入长度 0。 */
    public SegmentState withEci(int eci) {
        BitNode eciNode;
        int eciBits = 3;
        // The shift and value 0 come from withSegment, which leaves the current mode unchanged.
        SegmentState withByte = this.withSegment(4, 0);
        BitNode node = withByte.node;
        if (eci < 0) {
            eciNode = node.add(0, 3);
        } else {
            if (eci > 999999) {
                throw new IllegalArgumentException("ECI code must be between 0 and 999999");
            }
            // The ECI is written as a 3-bit digit count, then 4 bits per decimal digit; eci 26 has
            // 2 digits, so 3+8 = 11 bits.
            byte[] numBytes = Integer.toString(eci).getBytes(StandardCharsets.ISO_8859_1);
            eciNode = node.add(numBytes.length, 3);
            for (byte b : numBytes) {
                eciNode = eciNode.add(b - 46, 4);
            }
            eciBits = 3 + numBytes.length * 4;
        }
        // The pending count is set to 0 and the mode is kept.
        return new SegmentState(eciNode, this.mode, 0, this.bits + eciBits);
    }

    /**
     * 结束当前的二进制分段：把它写进节点链，返回字节数清零的状态。
     * end 是分段结束的位置。没有待写的字节时返回 this。
     */
    public SegmentState flushSegment(int end) {
        if (this.charCount == 0) {
            return this;
        }
        // The pending bytes are the last charCount before end: end 10 with 4 pending covers
        // positions 6 to 9.
        int start = end - this.charCount;
        BitNode node = this.node.addBinaryShift(start, this.charCount);
        // bits stays the same because withCharacter already counted these bytes.
        return new SegmentState(node, this.mode, 0, this.bits);
    }

    public SegmentState withMode(int mode, int value) {
        BitNode node = this.node;
        int bits = this.bits;
        int oldMode = this.mode;
        // Latches only when the mode changes, then writes value in 4 bits for mode 2 and 5 bits
        // otherwise. The pending count is reset without writing those bytes.
        if (mode != oldMode) {
            int delta = EncoderTables.LATCH_TABLE[oldMode][mode];
            int bitCount = delta >> 16;
            node = node.add(delta & 0xffff, bitCount);
            bits += bitCount;
        }
        int headerCount = mode == 2 ? 4 : 5;
        BitNode withS = node.add(value, headerCount);
        return new SegmentState(withS, mode, 0, bits + headerCount);
    }

    public SegmentState withSegment(int targetMode, int value) {
        BitNode node = this.node;
        int countBits = this.mode == 2 ? 4 : 5;
        // Writes the SHIFT_TABLE code in the current mode's 4 or 5 bits, then a 5-bit value; the
        // mode is not changed, so the shift affects only what follows it.
        BitNode withK = node.add(EncoderTables.SHIFT_TABLE[this.mode][targetMode], countBits).add(value, 5);
        return new SegmentState(withK, this.mode, 0, this.bits + countBits + 5);
    }

    /** 结束当前分段后沿节点链回溯，再按正序把各节点写入位数组。 */
    public BitArray toBits(byte[] data) {
        // data.length is the end, since pending bytes run to the end of the input. The chain is
        // collected newest-first through getPrevious and then replayed backward so the bits come
        // out in input order.
        SegmentState segment = this.flushSegment(data.length);
        List segmentNodes = new ArrayList();
        BitNode node = segment.node;
        while (node != null) {
            segmentNodes.add(node);
            node = node.getPrevious();
        }
        BitArray bits = new BitArray();
        for (int loc = segmentNodes.size() - 1; loc >= 0; --loc) {
            ((BitNode) segmentNodes.get(loc)).appendTo(bits, data);
        }
        return bits;
    }

    /** 模式名、位数和字节数。 */
    @Override
    public String toString() {
        // Shows the mode name, total bits and pending byte count.
        return String.format("%s bits=%d bytes=%d", EncoderTables.MODE_NAMES[this.mode], this.bits, this.charCount);
    }
}
