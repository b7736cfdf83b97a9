/*
 * Mutable holder of public fields with no logic. Fields not set here start at 0, false or null, so
 * inputBuffer, huffmanTree and both PixelBufferNode fields stay null until assigned.
 */
package unnamed;

public class DecoderState {
	public int bitPosition;
	public byte[] inputBuffer;
	public int inputLength;
	public CodecState huffmanTree;
	public PixelBufferNode headerState;
	public PixelBufferNode dataState;
	public BitReader bitReader = new BitReader();
	public boolean isLastBlock;
	public int blockLength;
	public int blockType;
	public int distance;
	public boolean hasMetadata;
	public boolean isUncompressed;
	public boolean isMultiBlock;
	public boolean isDictionary;
	public boolean isFinished;
	public int copyLength;
	public int literalCount;
	public int commandCount;
	public int outputPosition;
	public int windowSize;
	public byte[][] ringBuffer;
	public int ringIndex;
	public long totalBits;
	public float[][][] windowCoefficients;
	public int numDirectCodes;
	public int postfixBits;
	public int contextMode;
	public int[] counts;
	public float[][][] coefficients;

	/**
	 * Allocates zero-filled arrays, each with an outer dimension of 2: ringBuffer 2 by 3904,
	 * windowCoefficients 2 by 2 by 576, counts 2, and coefficients 2 by 2 by 272.
	 */
	public DecoderState() {
		ringBuffer = new byte[2][3904];
		windowCoefficients = new float[2][2][576];
		counts = new int[2];
		coefficients = new float[2][2][272];
	}
}
