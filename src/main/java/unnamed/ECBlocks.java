/*
 * A Data Matrix symbol's error correction blocks: the error codewords of each block and the runs
 * of blocks.
 */
package unnamed;

public final class ECBlocks {
    public final int ecCodewordsPerBlock;
    public final ECB[] blocks;

    public ECBlocks(int ecCodewordsPerBlock, ECB[] blocks) {
        this.ecCodewordsPerBlock = ecCodewordsPerBlock;
        this.blocks = blocks;
    }

    public int getECCodewordsPerBlock() {
        return ecCodewordsPerBlock;
    }

    public ECB[] getECBlocks() {
        return blocks;
    }
}
