/*
 * Holds a decoder's working state as public fields: header and frame values, bit-reading counters,
 * gain and scale values, and preallocated buffers and tables whose sizes are fixed at
 * construction. The class has no methods besides its constructor, so every field is state that its
 * users read and write directly, and the arrays serve as reusable scratch rather than per-call
 * allocations. The constructor only fills the three object arrays with fresh instances, so those
 * slots are non-null from the start.
 */
package unnamed;

import java.lang.reflect.Array;

public class Mp3FrameDecoder {
    /**
     * The value of MAX_CODE_A matches the second dimension of polyphaseBuffer.
     */
    public static final int MAX_CODE_A = 3984;
    public static final int MAX_CODE_B = 4095;
    public static final int BLOCK_LENGTH = 320;
    public static final int MAX_DISTANCE = 7680;
    public static final int DICT_SIZE = 256;
    public static final int MIN_MATCH_COUNT = 40;
    public int layerIndex;
    public int protectionBit;
    public int bitrate;
    public int sampleRate;
    public int emphasis;
    public int copyrightFlag;
    public int mainDataBegin;
    public SideInfo sideInfo;
    public int padding;
    public float outputVolume;
    public float globalGain;
    public float gainScale;
    public float threshold;
    public boolean intensityStereo;
    public FrameHeader header;
    public ReorderState reorderState;
    public int channelIndex;
    public int channelCount;
    public int modeExtension;
    public float ratio;
    public int bitOffset;
    public int bitsLeft;
    public int part23Length;
    public int scaleFactorCount;
    public int huffTable;
    public SectionBoundaries sectionBoundaries;
    public int tableCount;
    public int pairCount;
    public long bitBuffer;
    public int quadCount;
    public float longSubbandLimit;
    public int countBig;
    public int countOne;
    public int regionIndex;
    public SynthFilter synthFilter;
    public StereoState stereoState;
    public int region0Count;
    public int region1Count;
    public int sfbIndex;
    public float[] outputSamples;
    public int bandIndex;
    public float[] stereoScratch;
    public double synthPhase;
    public float[] overlapScratch;
    public AliasReducer alias;
    public int granuleIndex;
    public float[] windowTable;
    public int granuleCount;
    public float preGain;
    public int scalefacScale;
    public int channelMode;
    public int scaleBits;
    public int frameIndex;
    public int bitrateIndex;
    public float pcmScale;
    public float stepSize;
    public float alphaGain;
    public float shortGain;
    public int sampleRateIndex;
    public int framePadding;
    public int bandType;
    public int numSamples;
    public int scaleFactorIndex;
    public int tableSelect;
    public int windowSwitch;
    public int blockType;
    /**
     * Array.newInstance with two lengths yields a zero-filled float[2][3984], the same as a plain
     * two-dimensional allocation.
     */
    public float[][] polyphaseBuffer = (float[][]) Array.newInstance(Float.TYPE, 2, 3984);
    public BitReader bitReader = new BitReader();
    public float[] gainBuffer = new float[2];
    public int[] blockTypes = new int[2];
    public int[] mixedBlockFlags = new int[2];
    public int[] huffmanValues = new int[576];
    public int[] scaleFactorBands = new int[39];
    /**
     * Only the two row slots exist; both rows are null until assigned.
     */
    public float[][] overlapSamples = new float[2][];
    /**
     * 641 row slots, each null until assigned.
     */
    public float[][] synthSamples = new float[641][];
    public double[] doubleBuffer = new double[2];
    /**
     * A zero-filled float array of 2 by 2 by 18 by 32 elements.
     */
    public float[][][][] subbandSamples = (float[][][][]) Array.newInstance(Float.TYPE, 2, 2, 18, 32);
    public float[] subbandCoeffs = new float[32];
    /**
     * Its 256 slots match DICT_SIZE and are filled by the constructor.
     */
    public HuffmanNode[] huffmanNodes = new HuffmanNode[256];
    public IoState ioState = new IoState();
    public float[] xrBuffer = new float[64];
    public float[] xrBufferAlt = new float[64];
    public float[][] leftXrBuffer = (float[][]) Array.newInstance(Float.TYPE, 4, 64);
    public float[][] rightXrBuffer = (float[][]) Array.newInstance(Float.TYPE, 4, 64);
    public float[][] midXrBuffer = (float[][]) Array.newInstance(Float.TYPE, 4, 64);
    public float[][] sideXrBuffer = (float[][]) Array.newInstance(Float.TYPE, 4, 64);
    /**
     * Filled with new PlayerState instances by the constructor, as is rightHuffmanTables.
     */
    public PlayerState[] leftHuffmanTables = new PlayerState[4];
    public PlayerState[] rightHuffmanTables = new PlayerState[4];
    public float[] preFlagGains = new float[4];
    public float[][] imdctBuffers = (float[][]) Array.newInstance(Float.TYPE, 2, 2);
    public float[] imdctOutput = new float[2];
    public float[] longScaleFactors = new float[22];
    public float[] shortScaleFactors = new float[13];
    public int[] longBandIndices = new int[22];
    public int[] longBandLimits = new int[22];
    public int[] shortBandIndices = new int[13];
    public int[] shortBandWidths = new int[13];
    public int[][] huffmanPairBits = (int[][]) Array.newInstance(Integer.TYPE, 64, 2);
    public int[][] huffmanQuadBits = (int[][]) Array.newInstance(Integer.TYPE, 64, 2);
    public int[] codeLengths = new int[64];
    public int[] codeValues = new int[64];
    public float[] gainTableA = new float[64];
    public float[] gainTableB = new float[64];
    public float[] gainTableC = new float[64];
    public float[] channelGains = new float[4];
    public int[] channelBitCounts = new int[2];
    public Tables sideInfoReader = new Tables();
    public AncillaryReader ancillaryReader = new AncillaryReader();
    /**
     * These three switches start enabled; nothing in this class changes them.
     */
    public boolean useIntensity = true;
    public boolean useMidSide = true;
    public boolean useAliasReduction = true;
    /**
     * Zero-filled 16-by-5 int table; the alternate table below has 6 columns.
     */
    public int[][] bandPartitions = (int[][]) Array.newInstance(Integer.TYPE, 16, 5);
    public int[][] bandPartitionsAlt = (int[][]) Array.newInstance(Integer.TYPE, 16, 6);

    /**
     * Java object arrays start with every slot null. These loops put a new PlayerState in each of
     * the four slots of both table arrays and a new HuffmanNode in all 256 node slots, so each
     * slot holds its own instance once construction ends.
     */
    public Mp3FrameDecoder() {
        for (int i = 0; i < this.rightHuffmanTables.length; i++) {
            this.rightHuffmanTables[i] = new PlayerState();
        }
        for (int length = 0; length < this.leftHuffmanTables.length; length++) {
            this.leftHuffmanTables[length] = new PlayerState();
        }
        for (int huffmanNodeIndex = 0; huffmanNodeIndex < this.huffmanNodes.length; huffmanNodeIndex++) {
            this.huffmanNodes[huffmanNodeIndex] = new HuffmanNode();
        }
    }
}
