/*
 * Plain mutable holder with no behaviour. Every field is public, the int and double counters start
 * at zero, and the constructor allocates every array once with fixed dimensions. Nothing here
 * resizes an array, so any index into them must stay below the sizes set in the constructor. Most
 * arrays lead with a dimension of 2. The band arrays use a middle dimension of 4 and the block
 * arrays 2, and their last dimensions of 22 and 39 recur across several arrays.
 */
package unnamed;

import java.lang.reflect.Array;

/**
 * Holds counters and working arrays, all allocated up front.
 */
public class CodecState {
    /**
     * These counters and offsets are only declared here and keep their zero defaults until
     * assigned.
     */
    public int frameCount;
    public int frameIndex;
    public int sampleCount;
    public int sampleIndex;
    public int blockCount;
    public int blockIndex;
    public int bandCount;
    public int bandIndex;
    public int channelIndex;
    public int channelCount;
    public int bitOffset;
    public int bitLength;
    public int headerSize;
    public int mode;
    public double scale;
    public int outputOffset;
    public int outputLength;
    public int position;
    public double[][] sampleBuffer;
    public double[][] historyBuffer;
    public double[][][] blockBuffer;
    public double[][][] overlapBuffer;
    public double[] channelGain;
    /**
     * Each current/previous pair, such as channelGain and previousChannelGain or blockModes and
     * previousBlockModes, has the same shape, so copying between them element by element stays in
     * bounds.
     */
    public double[] previousChannelGain;
    public double[][] workSpectrum;
    public double[][][] channelSpectrum;
    public double[][] bandGain;
    public double[][][] shortBandValues;
    public double[][][] previousShortBandValues;
    public double[][][] longBandValues;
    public double[][][] previousLongBandValues;
    public double[] bandWeights;
    public double[][] previousBandGain;
    public double[][][] shortBlockValues;
    public double[][][] longBlockValues;
    public double[][][] previousShortBlockValues;
    public double[][][] previousLongBlockValues;
    public int[][] blockModes;
    public int[][] previousBlockModes;
    public int[][] blockFlags;
    public int[][][] blockSettings;
    public double[][][] shortBlockScale;
    public double[][][] longBlockScale;
    public int[][] blockCounts;
    public double[][] blockEnergy;
    public double[][] previousBlockEnergy;
    public double[][] blockFactor;
    public int[][] startIndices;
    public int[][] endIndices;
    public int[][] bandStarts;
    public int[][] bandEnds;
    public int[][] stepSizes;
    public int[][] shiftCounts;
    public int[][] runLengths;
    public int[][] runStarts;
    public int[][] levelIndices;
    public int[][] selectorIndices;
    public int[] channelOffsets;

    public CodecState() {
        // Array.newInstance with a dimension array builds a rectangular, zero-filled array and
        // returns Object, hence the cast. The result matches new double[2][1600].
        this.sampleBuffer = (double[][]) Array.newInstance(Double.TYPE, new int[]{2, 1600});
        // Each row here holds 1776 values, 176 more than a sampleBuffer row.
        this.historyBuffer = (double[][]) Array.newInstance(Double.TYPE, new int[]{2, 1776});
        // 2 × 2 × 576 gives 2304 doubles per buffer.
        this.blockBuffer = (double[][][]) Array.newInstance(Double.TYPE, new int[]{2, 2, 576});
        this.overlapBuffer = (double[][][]) Array.newInstance(Double.TYPE, new int[]{2, 2, 576});
        // The explicit zeros give the same contents as new double[2].
        this.channelGain = new double[]{0.0d, 0.0d};
        this.previousChannelGain = new double[]{0.0d, 0.0d};
        this.workSpectrum = (double[][]) Array.newInstance(Double.TYPE, new int[]{4, 1024});
        // This is the largest allocation: 2 × 4 × 1024 = 8192 doubles, 64 KiB of element data.
        this.channelSpectrum = (double[][][]) Array.newInstance(Double.TYPE, new int[]{2, 4, 1024});
        this.bandGain = (double[][]) Array.newInstance(Double.TYPE, new int[]{2, 4});
        // The 22-wide and 39-wide shapes recur in the block arrays below, with a middle dimension
        // of 2 instead of 4.
        this.shortBandValues = (double[][][]) Array.newInstance(Double.TYPE, new int[]{2, 4, 22});
        this.previousShortBandValues = (double[][][]) Array.newInstance(Double.TYPE, new int[]{2, 4, 22});
        this.longBandValues = (double[][][]) Array.newInstance(Double.TYPE, new int[]{2, 4, 39});
        this.previousLongBandValues = (double[][][]) Array.newInstance(Double.TYPE, new int[]{2, 4, 39});
        this.bandWeights = new double[]{0.0d, 0.0d, 0.0d, 0.0d};
        this.previousBandGain = (double[][]) Array.newInstance(Double.TYPE, new int[]{2, 4});
        this.shortBlockValues = (double[][][]) Array.newInstance(Double.TYPE, new int[]{2, 2, 22});
        this.longBlockValues = (double[][][]) Array.newInstance(Double.TYPE, new int[]{2, 2, 39});
        this.previousShortBlockValues = (double[][][]) Array.newInstance(Double.TYPE, new int[]{2, 2, 22});
        this.previousLongBlockValues = (double[][][]) Array.newInstance(Double.TYPE, new int[]{2, 2, 39});
        this.blockModes = (int[][]) Array.newInstance(Integer.TYPE, new int[]{2, 2});
        this.previousBlockModes = (int[][]) Array.newInstance(Integer.TYPE, new int[]{2, 2});
        this.blockFlags = (int[][]) Array.newInstance(Integer.TYPE, new int[]{2, 2});
        // Holds three ints per first and second index; it is the only int array with a third
        // dimension.
        this.blockSettings = (int[][][]) Array.newInstance(Integer.TYPE, new int[]{2, 2, 3});
        this.shortBlockScale = (double[][][]) Array.newInstance(Double.TYPE, new int[]{2, 2, 22});
        this.longBlockScale = (double[][][]) Array.newInstance(Double.TYPE, new int[]{2, 2, 39});
        this.blockCounts = (int[][]) Array.newInstance(Integer.TYPE, new int[]{2, 2});
        this.blockEnergy = (double[][]) Array.newInstance(Double.TYPE, new int[]{2, 2});
        this.previousBlockEnergy = (double[][]) Array.newInstance(Double.TYPE, new int[]{2, 2});
        this.blockFactor = (double[][]) Array.newInstance(Double.TYPE, new int[]{2, 2});
        this.startIndices = (int[][]) Array.newInstance(Integer.TYPE, new int[]{2, 2});
        this.endIndices = (int[][]) Array.newInstance(Integer.TYPE, new int[]{2, 2});
        this.bandStarts = (int[][]) Array.newInstance(Integer.TYPE, new int[]{2, 2});
        this.bandEnds = (int[][]) Array.newInstance(Integer.TYPE, new int[]{2, 2});
        this.stepSizes = (int[][]) Array.newInstance(Integer.TYPE, new int[]{2, 2});
        this.shiftCounts = (int[][]) Array.newInstance(Integer.TYPE, new int[]{2, 2});
        this.runLengths = (int[][]) Array.newInstance(Integer.TYPE, new int[]{2, 2});
        this.runStarts = (int[][]) Array.newInstance(Integer.TYPE, new int[]{2, 2});
        this.levelIndices = (int[][]) Array.newInstance(Integer.TYPE, new int[]{2, 2});
        this.selectorIndices = (int[][]) Array.newInstance(Integer.TYPE, new int[]{2, 2});
        // Two zero slots, matching the leading dimension of 2 used throughout.
        this.channelOffsets = new int[2];
    }

}
