/*
 * Tracks an MP3-style bit reservoir kept on Mp3FrameDecoder fields: countOne holds the current
 * reservoir in bits and sfbLong its maximum. computeBudget sets the maximum and the frame's bit
 * budget. computeAdjust decides how much of the reservoir a granule may use. consumeBits subtracts
 * the bits a granule spent, and updateReservoir adds unused bits and stuffs the excess out.
 * setHandler must run before computeBudget.
 */
package unnamed;

public class BitReservoir {
   public ReservoirHandler handler;

   public final void consumeBits(Mp3FrameDecoder frame, GranuleInfo granule) {
      frame.countOne -= granule.dataBits + granule.sideBits;
   }

   public final int computeBudget(EncoderSettings settings, BudgetResult result) {
      Mp3FrameDecoder frame = settings.preset;
      BitCursor cursor = frame.bitReader;
      int overhead = this.handler.frameOverhead(settings);
      int available = overhead - frame.sfbIndex * 8;
      int channels = frame.channelMode;
      // Mean bits per channel, also stored in result.bits for the caller.
      int perChannel = result.bits = available / channels;
      // For example, stereo gives 2*2048 - 8 = 4088 bits.
      int maxReservoir = channels * 2048 - 8;
      int sizeLimit = settings.sizeLimit;
      double bytes;
      int maxBits;
      if (sizeLimit > 320) {
         // For example, sizeLimit 448 with errorCode 44100: 448000/(44100/1152)/8 ≈ 1462.9 bytes,
         // which rounds to 1463 bytes, or 11704 bits.
         bytes = sizeLimit * 1000 / (settings.errorCode / 1152.0F) / 8.0F;
         maxBits = (int)(bytes + 0.5) * 8;
      } else if (!settings.zeroPad) {
         maxBits = 11520;
      } else {
         bytes = 320000.0F / (settings.errorCode / 1152.0F) / 8.0F;
         maxBits = (int)(bytes + 0.5) * 8;
      }

      // The reservoir maximum is the cap minus the handler's overhead, clamped to the per-channel
      // limit and floored at 0. It is forced to 0 when useReservoir is set.
      if ((frame.sfbLong = maxBits - overhead) > maxReservoir) {
         frame.sfbLong = maxReservoir;
      }

      if (frame.sfbLong < 0 || settings.useReservoir) {
         frame.sfbLong = 0;
      }

      // The budget is the mean bits for all channels plus whatever reservoir is available, and it
      // lowers maxBits only when it is smaller.
      int budget = perChannel * channels + Math.min(frame.countOne, frame.sfbLong);
      if (budget <= maxBits) {
         maxBits = budget;
      }

      cursor.position = 0;
      CodecState codecState = frame.codecState;
      if (codecState != null) {
         codecState.depthLimit = result.bits / 2;
         codecState.errorCount = frame.countOne;
      }

      return maxBits;
   }

   public final void updateReservoir(Mp3FrameDecoder frame, int granules) {
      BitCursor cursor = frame.bitReader;
      int reservoir = frame.countOne + granules * frame.channelMode;
      frame.countOne = reservoir;
      cursor.pending = 0;
      cursor.position = 0;
      // Bits that do not fill a whole byte are stuffed.
      int stuffing = reservoir % 8;

      // Bits beyond the reservoir maximum are also stuffed, so countOne ends at or below sfbLong.
      int excess = reservoir - stuffing - frame.sfbLong;
      if (excess > 0) {
         stuffing += excess;
      }

      // Whole stuffing bytes are limited by cursor.byteCount. Remaining bits go to cursor.pending.
      // For example, reservoir 4100 with max 4088 gives 4 + 8 = 12 stuffing bits: 1 byte moves the
      // cursor, 4 bits become pending, and countOne ends at 4088.
      int stuffingBytes = Math.min(cursor.byteCount * 8, stuffing) / 8;
      int stuffingBits = stuffingBytes * 8;
      cursor.position += stuffingBits;
      int leftover = stuffing - stuffingBits;
      int remaining = frame.countOne - stuffingBits;
      cursor.byteCount -= stuffingBytes;
      cursor.pending += leftover;
      frame.countOne = remaining - leftover;
   }

   public final int computeAdjust(EncoderSettings settings, int bits, BudgetResult result, int includeCurrent) {
      Mp3FrameDecoder frame = settings.preset;
      int reservoir = frame.countOne;
      int maxReservoir = frame.sfbLong;
      if (includeCurrent != 0) {
         reservoir += bits;
      }

      int flags = frame.granuleCount;
      int limit = maxReservoir;
      // When bit 0 of granuleCount is set, the limit drops to 90% of the maximum. Bit 7 records
      // whether this call drained the reservoir.
      if ((flags & 1) != 0) {
         limit = (int)((double)maxReservoir * 0.9);
      }

      result.bits = bits;
      int drain;
      // Above 90% of the limit, the excess is drained into this granule's bits. For example, max
      // 4000 and reservoir 3800 give drain 200.
      if (reservoir * 10 > limit * 9) {
         drain = reservoir - limit * 9 / 10;
         result.bits = bits + drain;
         frame.granuleCount = flags | 128;
      } else {
         frame.granuleCount = flags & 127;
         if (!settings.useReservoir && (flags & 1) == 0) {
            result.bits = (int)((double)bits - (double)bits * 0.1);
         }

         drain = 0;
      }

      int extra;
      // The extra allowance is capped at 60% of the maximum, then reduced by the drain. Continuing
      // the example: 2400 - 200 = 2200.
      if (reservoir >= maxReservoir * 6 / 10) {
         extra = maxReservoir * 6 / 10;
      } else {
         extra = reservoir;
      }

      extra -= drain;
      if (extra < 0) {
         extra = 0;
      }

      return extra;
   }

   public final void setHandler(ReservoirHandler handler) {
      this.handler = handler;
   }
}
