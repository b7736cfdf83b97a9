/*
 * Decodes one chunk of compressed input through the supplied ByteDecoder into a boxed scratch
 * buffer, fills OutputInfo and RateInfo from the decoder state's frame header, then copies or
 * de-interleaves the decoded samples into caller arrays. encodeShort, encodeShortWithInfo and
 * encodeFloat box the primitive channel arrays, run encodeInternal and unbox the results back.
 * Decoder states come from the pool through acquireBuffer and go back through releaseBuffer.
 * attach must run first, because bufferPool is read without a null check.
 */
package unnamed;

public class BlockEncoder {
   public static final int STATUS_ERROR = -1;
   public static final int STATUS_OK = 0;
   public static final int STATUS_NEED_MORE = 1;
   public static final int SHORT_BUFFER_SIZE = 4096;
   public static final int FLOAT_BUFFER_SIZE = 2304;
   // Samples per frame, indexed by version and layer.
   public static final int[][] BAND_LIMITS = {{0, 384, 1152, 1152}, {0, 384, 1152, 576}};
   public BufferPool bufferPool;
   public TableSet tables;

   public final int encodeInternal(DecoderState state, byte[] input, int offset, int length, Object[] left, int leftOffset,
         Object[] right, int rightOffset, OutputInfo info, RateInfo rate, Object[] buffer, int bufferSize,
         ByteDecoder decoder, LanMessageTask converter) {
      // Cleared first, so the caller sees false whenever the decoder has not yet produced any
      // header information.
      info.valid = false;
      IntHolder produced = new IntHolder();
      // The decoder's status picks the return value below: 1 returns 0 (more input needed), 0
      // returns the per-channel sample count, and anything else returns -1. The header fields are
      // still copied out on the need-more path.
      int status = decoder.decodeBytes(state, input, offset, length, buffer, bufferSize, produced, converter);
      int sampleCount = produced.value;

      if (state.hasMetadata || state.windowSize > 0 || state.literalCount > 0) {
         info.valid = true;
         BitReader header = state.bitReader;
         info.channels = header.channels;
         int sampleRate = TableSet.sampleRates[header.sampleRateIndex];
         info.sampleRate = sampleRate;
         info.padding = header.padding;
         info.protection = header.protection;
         int version = header.version;
         int layer = header.layer;
         int samplesPerFrame = BAND_LIMITS[version][layer];
         info.samplesPerFrame = samplesPerFrame;
         int windowSize = state.windowSize;
         int bitrate;
         // windowSize takes precedence over literalCount, and the bitrate table is used only when
         // both are zero.
         if (windowSize > 0) {
            windowSize += 4;
            // Frame bytes plus 4, times 8 bits, times frames per second gives kbit/s, rounded to
            // nearest. For example, windowSize 413, 44100 Hz and 1152 samples: 417*8*44100/1152000
            // ≈ 127.7, which rounds to 128.
            bitrate = (int) (windowSize * 8 * sampleRate / (samplesPerFrame * 1000.0) + 0.5);
         } else {
            int literalCount = state.literalCount;
            if (literalCount > 0) {
               literalCount += 4;
               bitrate = (int) (literalCount * 8 * sampleRate / (samplesPerFrame * 1000.0) + 0.5);
            } else {
               // The table's middle index is layer - 1.
               bitrate = TableSet.bitrates[version][layer - 1][header.bitrateIndex];
            }
         }

         info.bitrate = bitrate;
         int blockLength = state.blockLength;
         if (blockLength > 0) {
            info.blockLength = blockLength;
            // For example, 1000 blocks of 1152 samples give 1,152,000 total samples. RateInfo is
            // only updated when blockLength is positive.
            info.totalSamples = samplesPerFrame * blockLength;
            rate.blockType = state.blockType;
            rate.distance = state.distance;
         }
      }

      if (status == 1) {
         return 0;
      }

      if (status == 0) {
         int channels = state.bitReader.channels;
         if (channels == 1) {
            this.copyRange(left, leftOffset, sampleCount, buffer);
            return sampleCount;
         }

         if (channels == 2) {
            // The buffer holds interleaved pairs, so 2304 decoded values give 1152 samples per
            // channel. That per-channel count is what gets returned. Channel counts other than 1
            // or 2 fall through to -1.
            int perChannel = sampleCount >> 1;
            this.splitInterleaved(left, leftOffset, right, rightOffset, perChannel, buffer);
            return perChannel;
         }
      }

      return -1;
   }

   /**
    * Copies count elements from the start of source into target beginning at targetOffset. Array
    * bounds are the only limit on count.
    */
   public void copyRange(Object[] target, int targetOffset, int count, Object[] source) {
      int copied = 0;

      for(int sourceIndex = 0; copied < count; ++sourceIndex) {
         target[targetOffset] = source[sourceIndex];
         ++copied;
         ++targetOffset;
      }

   }

   // Splits interleaved samples into the two channel arrays.
   public void splitInterleaved(Object[] left, int leftOffset, Object[] right, int rightOffset, int count, Object[] source) {
      int copied = 0;

      // Even source indices go to left and odd indices go to right. source must hold at least
      // 2*count entries.
      for(int sourceIndex = 0; copied < count; ++copied) {
         int nextIndex = sourceIndex + 1;
         left[leftOffset] = source[sourceIndex];
         sourceIndex += 2;
         right[rightOffset] = source[nextIndex];
         ++rightOffset;
         ++leftOffset;
      }

   }

   public int encodeShort(DecoderState state, byte[] input, int length, short[] left, short[] right, OutputInfo info) {
      // A fresh RateInfo is passed, so block type and distance are discarded.
      return this.encodeShortWithInfo(state, input, length, left, right, info, new RateInfo());
   }

   public int encodeShortWithInfo(DecoderState state, byte[] input, int length, short[] left, short[] right, OutputInfo info, RateInfo rate) {
      if (state == null) {
         return -1;
      } else {
         DelegatingByteSink sink = new DelegatingByteSink(this);
         // The buffer length 4096 matches SHORT_BUFFER_SIZE and is passed as bufferSize.
         Short[] buffer = new Short[4096];
         ShortConverter converter = new ShortConverter(this);
         Short[] leftBoxed = new Short[left.length];

         for(int index = 0; index < left.length; ++index) {
            leftBoxed[index] = left[index];
         }

         Short[] rightBoxed = new Short[right.length];

         for(int index = 0; index < right.length; ++index) {
            rightBoxed[index] = right[index];
         }

         // encodeInternal writes only into the boxed copies. The loops after it are what make the
         // decoded samples reach the caller's short arrays.
         int result = this.encodeInternal(state, input, 0, length, leftBoxed, 0, rightBoxed, 0, info, rate, buffer, 4096, sink, converter);

         for(int index = 0; index < left.length; ++index) {
            left[index] = leftBoxed[index];
         }

         for(int index = 0; index < right.length; ++index) {
            right[index] = rightBoxed[index];
         }

         return result;
      }
   }

   public int encodeFloat(DecoderState state, byte[] input, int offset, int length, float[] left, float[] right) {
      OutputInfo info = new OutputInfo();
      RateInfo rate = new RateInfo();
      // A null state returns 0 here, while the short path returns -1.
      if (state == null) {
         return 0;
      } else {
         DelegatingFloatSink sink = new DelegatingFloatSink(this);
         // The buffer length 2304 matches FLOAT_BUFFER_SIZE.
         Float[] buffer = new Float[2304];
         FloatConverter converter = new FloatConverter(this);
         Float[] leftBoxed = new Float[left.length];

         for(int index = 0; index < left.length; ++index) {
            leftBoxed[index] = left[index];
         }

         Float[] rightBoxed = new Float[right.length];

         for(int index = 0; index < right.length; ++index) {
            rightBoxed[index] = right[index];
         }

         // Unlike the short path, the caller's input offset is passed through. The OutputInfo and
         // RateInfo are local, so header data is not returned to the caller.
         int result = this.encodeInternal(state, input, offset, length, leftBoxed, 0, rightBoxed, 0, info, rate, buffer, 2304, sink, converter);

         for(int index = 0; index < left.length; ++index) {
            left[index] = leftBoxed[index];
         }

         for(int index = 0; index < right.length; ++index) {
            right[index] = rightBoxed[index];
         }

         return result;
      }
   }

   /**
    * A null state is ignored, and the method always returns 0.
    */
   public int releaseBuffer(DecoderState state) {
      if (state != null) {
         this.bufferPool.release(state);
      }

      return 0;
   }

   public DecoderState acquireBuffer() {
      return this.bufferPool.acquire();
   }

   public void setListener(DecoderState state, CodecState listener) {
      if (state != null) {
         // The listener is stored on the state in its huffmanTree field.
         state.huffmanTree = listener;
      }

   }

   public void attach(BufferPool bufferPool, TableSet tables) {
      this.bufferPool = bufferPool;
      this.tables = tables;
   }
}
