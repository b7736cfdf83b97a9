/*
 * Splits an interleaved codeword array into per-block arrays, sized from the version's interleave
 * groups, by reading it column by column: the data codewords of every block in turn, then one
 * extra data codeword for each trailing longer block, then the error-correction codewords. Each
 * block stores its data codeword count as index.
 */
package unnamed;

import com.google.zxing.qrcode.decoder.*;

public final class DataBlock {

    public final int index;
    public final byte[] data;

    public DataBlock(int index, byte[] data) {
        this.index = index;
        this.data = data;
    }

    // Splits the interleaved codewords back into their separate blocks
    public static DataBlock[] deinterleave(byte[] input, Version version, ErrorCorrectionLevel options) {
        if (input.length != version.getTotalCodewords()) {
            throw new IllegalArgumentException();
        }

        Version.ECBlocks groups = version.getECBlocksForLevel(options);
        Version.ECB[] groupList = groups.getECBlocks();

        int totalBlocks = 0;
        for (Version.ECB group : groupList) {
            totalBlocks += group.getCount();
        }

        DataBlock[] blocks = new DataBlock[totalBlocks];

        int blockPosition = 0;
        for (Version.ECB group : groupList) {
            for (int j = 0; j < group.getCount(); j++) {
                final int dataCodewords = group.getDataCodewords();
                final int i = groups.getECCodewordsPerBlock() + dataCodewords;
                blocks[blockPosition++] = new DataBlock(dataCodewords, new byte[i]);
            }
        }

        final int longerBlocksInGroup = blocks[0].getData().length;

        // Walks back to the last block whose length equals blocks[0], so every later block is one
        // codeword longer; groups of 2×(15+18) and 2×(16+18) give lengths 33,33,34,34 and a start
        // of 2.
        int shorterBlocksStart = blocks.length - 1;
        while (shorterBlocksStart >= 0 && blocks[shorterBlocksStart].getData().length != longerBlocksInGroup) {
            shorterBlocksStart--;
        }
        shorterBlocksStart = shorterBlocksStart + 1;
        final int dataLength = longerBlocksInGroup - groups.getECCodewordsPerBlock();
        int inputBlockIndex = 0;

        for (int i = 0; i < dataLength; i++) {
            for (int j = 0; j < blocks.length; j++) {
                blocks[j].getData()[i] = input[inputBlockIndex++];
            }
        }

        // Only those longer blocks get a data codeword at position dataLength, which in the
        // example means blocks 2 and 3.
        for (int j = shorterBlocksStart; j < blocks.length; j++) {
            blocks[j].getData()[dataLength] = input[inputBlockIndex++];
        }

        for (int k = dataLength; k < longerBlocksInGroup; k++) {
            for (int l = 0; l < blocks.length; l++) {
                if (l < shorterBlocksStart) {
                    blocks[l].getData()[k] = input[inputBlockIndex++];
                } else {
                    // Longer blocks hold their error-correction codewords one place later, after
                    // their extra data codeword.
                    blocks[l].getData()[k + 1] = input[inputBlockIndex++];
                }
            }
        }

        return blocks;
    }

    public byte[] getData() {
        return data;
    }

    public int getIndex() {
        return index;
    }
}
