/*
 * Immutable detection result: the bit matrix and result points go to TaggedItems, and it adds a
 * compact flag, a data block count, a layer count and an integer of flags. The five-argument
 * constructor sets flags to 0.
 */
package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.*;

public final class FlaggedDetectorResult
      extends TaggedItems
{
   public final boolean compact;
   public final int dataBlocks;
   public final int layers;
   public final int flags;

   public FlaggedDetectorResult(BitMatrix bits, ResultPoint[] points, boolean compact, int dataBlocks, int layers)
   {
      this(bits, points, compact, dataBlocks, layers, 0);
   }

   public FlaggedDetectorResult(BitMatrix bits, ResultPoint[] points, boolean compact, int dataBlocks, int layers, int flags)
   {
      super(bits, points);
      this.compact = compact;
      this.dataBlocks = dataBlocks;
      this.layers = layers;
      this.flags = flags;
   }


   public int getFlags()
   {
      return flags;
   }

   public int getDataBlocks()
   {
      return dataBlocks;
   }

   public int getLayers()
   {
      return layers;
   }

   public boolean isCompact()
   {
      return compact;
   }
}
