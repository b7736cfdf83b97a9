/*
 * Runs one pass of per-frame bit allocation. The analyzer fills the limits and per-granule arrays,
 * each channel and granule is prepared, and the allocator spends bits. A frame index is then
 * chosen from the limits table, and the granules are written to the bitstream. The order matters:
 * allocation reads the arrays filled by computeLimits and prepareGranule, and the writing steps
 * depend on the layerIndex set here.
 */
package unnamed;

public final class VbrBitAllocator implements BoardRenderer
{
    public final VbrQuantizer analyzer;

    public VbrBitAllocator(final VbrQuantizer fAnalyzer)
    {
        this.analyzer = fAnalyzer;
    }

    @Override public final void render(final EncoderSettings fSettings, final float[][] noRanges, final float[] enSamples, final SeatPair[][] noSamples)
    {
        final Mp3FrameDecoder frxHeader = fSettings.preset;
        float[][][] noGr = new float[2][2][39];
        float[][][] gfNoGr = new float[2][2][576];
        int[] gfCh = new int[15];
        int framesUsed = 0;
        final int[][] mpFrames = new int[2][2];
        final SideInfoTable itfBr = frxHeader.bitReader;

        // computeLimits fills noGr, gfCh and mpFrames, and its result decides where the index
        // search starts.
        int needcalc = analyzer.computeLimits(fSettings, noRanges, noSamples, noGr, gfCh, mpFrames);

        for (int fhc = 0; fhc < frxHeader.channelMode; fhc++)
        {
            for (int step = 0; step < frxHeader.part23Length; step++)
            {

                final ChannelGranule fsm = itfBr.entries[fhc][step];

                if (!analyzer.prepareGranule(frxHeader, fsm, gfNoGr[fhc][step]))
                {
                    // Zeroes that entry of mpFrames when preparation fails, before the allocator
                    // reads it.
                    mpFrames[fhc][step] = 0;

                }

            }
        }

        framesUsed += analyzer.allocator.allocate(frxHeader, gfNoGr, noGr, mpFrames);

        if (!fSettings.overlap)
        {
            // find the first index whose limit holds the used bits
            int i;
            // The search starts at 1 when computeLimits returned non-zero and numPasses is 0, and
            // at padding otherwise. It then steps up while the used count exceeds gfCh[i].
            // Example: framesUsed 150 with gfCh[1]=100 and gfCh[2]=200 stops at 2.
            if ((needcalc != 0) && (fSettings.numPasses == 0))
            {
                i = 1;
            }
            else
            {
                i = frxHeader.padding;
            }
            while (i < frxHeader.protectionBit
                   && framesUsed > gfCh[i])
            {
                i++;
            }
            if (i > frxHeader.protectionBit)
                frxHeader.layerIndex = frxHeader.protectionBit;
            else
                frxHeader.layerIndex = i;
        } else
            frxHeader.layerIndex = 0;

        // Thrown when the limit at the chosen index is still below the used count, which can
        // happen when the search stopped at protectionBit.
        if (framesUsed > gfCh[frxHeader.layerIndex])
        {
            throw new RuntimeException("INTERNAL ERROR IN VBR NEW CODE, please send bug report");
        }

        final IntBox cK = new IntBox(0);
        // The frame size is computed after layerIndex is set, and is handed to finishFrame only
        // after all granules are added.
        this.analyzer.bitstream.computeFrameBits(fSettings, cK);
        int newSize = cK.value;

        for (int fhc = 0; fhc < frxHeader.channelMode; fhc++)
        {
            for (int step = 0; step < frxHeader.part23Length; step++)
            {

                final ChannelGranule fsm = itfBr.entries[fhc][step];

                analyzer.bitstream.addGranule(frxHeader, fsm);
            }
        }
        this.analyzer.bitstream.finishFrame(frxHeader, newSize);
    }

}
