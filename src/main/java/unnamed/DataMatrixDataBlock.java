/*
 * Splits a symbol's interleaved codeword stream back into its error-correction blocks.
 * getDataBlocks sizes one DataMatrixDataBlock per block from the version's ECBlocks. It then deals raw
 * bytes to the blocks round-robin: first the data codewords every block has, then the extra final
 * data codeword, then the error-correction codewords.
 */
package unnamed;

/**
 * <p>Encapsulates a block of data within a barcode symbol. A symbol may split its data into
 * multiple blocks, each of which is a unit of data and error-correction codewords. Each
 * is represented by an instance of this class.</p>
 */
public final class DataMatrixDataBlock {

  /**
   * How many leading bytes of codewords are data; the remaining bytes are error correction.
   */
  public final int numDataCodewords;
  public final byte[] codewords;

  public DataMatrixDataBlock(int numDataCodewords, byte[] codewords) {
    this.numDataCodewords = numDataCodewords;
    this.codewords = codewords;
  }

  /**
   * <p>When multiple data blocks are used, they are actually interleaved.
   * That is, the first byte of data block 1 to n is written, then the second bytes, and so on. This
   * method will separate the data into original blocks.</p>
   *
   * @param rawCodewords bytes as read directly from the symbol
   * @param version version of the symbol
   * @return DataBlocks containing original bytes, "de-interleaved" from representation in the
   *         symbol
   */
  public static DataMatrixDataBlock[] getDataBlocks(byte[] rawCodewords, DataMatrixVersion version) {

    // Figure out the number and size of data blocks used by this version
    ECBlocks ecBlocks = version.getECBlocks();

    // First count the total number of data blocks
    int totalBlocks = 0;
    ECB[] ecBlockArray = ecBlocks.getECBlocks();
    for (ECB ecBlock : ecBlockArray) {
      totalBlocks += ecBlock.getCount();
    }

    // Now establish DataBlocks of the appropriate size and number of data codewords
    DataMatrixDataBlock[] result = new DataMatrixDataBlock[totalBlocks];
    int numResultBlocks = 0;
    for (ECB ecBlock : ecBlockArray) {
      for (int i = 0; i < ecBlock.getCount(); i++) {
        int numDataCodewords = ecBlock.getDataCodewords();
        // Every block carries the same number of error-correction codewords after its data.
        int numBlockCodewords = ecBlocks.getECCodewordsPerBlock() + numDataCodewords;
        result[numResultBlocks++] = new DataMatrixDataBlock(numDataCodewords, new byte[numBlockCodewords]);
      }
    }

    // The first block's data count is taken as the longer length, and every block is filled as
    // having that many or one fewer.
    int longerBlocksNumDataCodewords = result[0].codewords.length - ecBlocks.getECCodewordsPerBlock();
    int shorterBlocksNumDataCodewords = longerBlocksNumDataCodewords - 1;
    // First fill out as many data codewords as all blocks have
    int rawCodewordsOffset = 0;
    // Round-robin example: with two blocks of three data codewords, raw bytes 0, 2 and 4 go to
    // block 0, and 1, 3 and 5 go to block 1.
    for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
      for (int j = 0; j < numResultBlocks; j++) {
        result[j].codewords[i] = rawCodewords[rawCodewordsOffset++];
      }
    }
    // Fill out the last data codeword; the 144x144 symbol carries it in the first 8 blocks only
    boolean specialVersion = version.symbol.getSymbolWidth() == 144;
    int numLongerBlocks = specialVersion ? 8 : numResultBlocks;
    for (int j = 0; j < numLongerBlocks; j++) {
      result[j].codewords[shorterBlocksNumDataCodewords] = rawCodewords[rawCodewordsOffset++];
    }
    // Now add in error correction blocks
    int max = result[0].codewords.length;
    for (int i = longerBlocksNumDataCodewords; i < max; i++) {
      for (int j = 0; j < numResultBlocks; j++) {
        // In the 144x144 symbol, error-correction bytes go to blocks in rotated order
        // starting at block 8. Blocks past index 7 have one data codeword less, so they write one
        // position earlier; with 10 blocks, j=0 fills block 8 at i-1.
        int jOffset = specialVersion ? (j + 8) % numResultBlocks : j;
        int iOffset = specialVersion && jOffset > 7 ? i - 1 : i;
        result[jOffset].codewords[iOffset] = rawCodewords[rawCodewordsOffset++];
      }
    }

    // Every raw byte must be consumed. A shorter array already failed with
    // ArrayIndexOutOfBoundsException, and a longer one fails here.
    if (rawCodewordsOffset != rawCodewords.length) {
      throw new IllegalArgumentException();
    }

    return result;
  }

  public int getNumDataCodewords() {
    return numDataCodewords;
  }

  public byte[] getCodewords() {
    return codewords;
  }

}
