/*
 * Binarizes a luminance image with a threshold that changes across the image. getBlackMatrix
 * splits the image into 8×8 blocks, and computeBlockThresholds derives one threshold per block in
 * row-major order. applyThresholds then averages each block's 5×5 neighbourhood of thresholds and
 * fillBlock marks the dark pixels. The resulting BitMatrix is cached in bitMatrix. Images narrower
 * or shorter than 40 pixels go to the global binarizer instead.
 */
package unnamed;

import com.google.zxing.*;
import com.google.zxing.common.*;

/**
 * Binarizer that divides the image into 8×8 blocks, computes a threshold
 * for each block from its luminance, then averages the thresholds over a
 * 5×5 block neighborhood before binarizing the pixels of each block.
 */
public final class AdaptiveThresholdBinarizer extends GlobalBinarizer {
	
	// ── Block partitioning ───────────────────────────────────────────────
	public static final int SHIFT_BITS = 3;
	/**
	 * Block indices come from pixel coordinates by shifting right by SHIFT_BITS, so BLOCK_SIZE
	 * must stay a power of two.
	 */
	public static final int BLOCK_SIZE = 1 << SHIFT_BITS;    // 8
	public static final int BLOCK_MASK = BLOCK_SIZE - 1;     // 7
	/**
	 * Any image that passes this check spans at least 5 blocks each way, which the 5×5 window in
	 * applyThresholds needs.
	 */
	public static final int MIN_DIMENSION = 5 * BLOCK_SIZE;  // 40
	
	/** Blocks with (max − min) luminance ≤ this value are treated as low-contrast. */
	public static final int CONTRAST_THRESHOLD = 24;
	
	/**
	 * Null until the first successful getBlackMatrix call. After that every call returns this same
	 * matrix.
	 */
	public BitMatrix bitMatrix;
	
	public AdaptiveThresholdBinarizer(LuminanceSource source) {
		super(source);
	}
	
	// ── Block threshold computation ──────────────────────────────────────
	
	/**
	 * Computes a threshold value for each BLOCK_SIZE×BLOCK_SIZE tile in the image.
	 * <p>
	 * For high-contrast blocks the threshold is the average luminance of the block.
	 * For low-contrast (flat) blocks it is half the local minimum, or the weighted
	 * average of the already-computed above, left and above-left thresholds when
	 * the local minimum is below that average.
	 *
	 * @return  2-D array indexed as [blockY][blockX]
	 */
	public static int[][] computeBlockThresholds(byte[] pixels, int blocksWide, int blocksHigh,
	        int stride, int imageHeight) {
		// The last block row and column may run past the image edge, so their origin is pulled
		// back to end exactly at the edge. For a height of 100, block row 12 reads pixel rows
		// 92–99.
		int maxRowOffset = imageHeight - BLOCK_SIZE;
		int maxColOffset = stride - BLOCK_SIZE;
		int[][] thresholds = new int[blocksHigh][blocksWide];
		
		for (int blockY = 0, pixelY = 0; blockY < blocksHigh; blockY++, pixelY += BLOCK_SIZE) {
			if (pixelY > maxRowOffset) pixelY = maxRowOffset;
			
			for (int blockX = 0, pixelX = 0; blockX < blocksWide; blockX++, pixelX += BLOCK_SIZE) {
				if (pixelX > maxColOffset) pixelX = maxColOffset;
				
				// Gather block statistics
				int sum = 0;
				int localMin = 255;
				int localMax = 0;
				int offset = (pixelY * stride) + pixelX;
				for (int row = 0; row < BLOCK_SIZE; row++, offset += stride) {
					for (int col = 0; col < BLOCK_SIZE; col++) {
						int lum = pixels[offset + col] & 0xFF;
						sum += lum;
						if (lum < localMin) localMin = lum;
						if (lum > localMax) localMax = lum;
					}
					// Once high contrast is detected, only the sum of the remaining rows is needed
					if (localMax - localMin > CONTRAST_THRESHOLD) {
						// This shortcut advances row and offset itself. When it finishes, the
						// outer loop's own increment pushes row past BLOCK_SIZE and the block scan
						// stops. Once the contrast test has passed it can never fail again, so min
						// and max are no longer needed.
						for (row++, offset += stride; row < BLOCK_SIZE; row++, offset += stride) {
							for (int col = 0; col < BLOCK_SIZE; col++) {
								sum += pixels[offset + col] & 0xFF;
							}
						}
					}
				}
				
				// A block holds exactly 64 pixels, so the sum is at most 64 × 255 = 16320 and the
				// shift gives its exact floor mean.
				int avg = sum >> 6; // fast divide by 64 (8×8 pixels)
				int blockThreshold;
				
				if (localMax - localMin <= CONTRAST_THRESHOLD) {
					// Flat / shadow block — inherit from neighbors
					blockThreshold = localMin / 2;
					// Blocks in the first row or first column have no complete set of neighbours
					// and always keep localMin / 2.
					if (blockY > 0 && blockX > 0) {
						// The left neighbour counts twice. For example, above = 60, left = 80 and
						// above-left = 40 give (60 + 160 + 40) / 4 = 65. If localMin is 40, which
						// is below 65, the block uses 65.
						int neighborAvg = (thresholds[blockY - 1][blockX]
                            + 2 * thresholds[blockY][blockX - 1]
                            + thresholds[blockY - 1][blockX - 1]) / 4;
						if (localMin < neighborAvg) {
							blockThreshold = neighborAvg;
						}
					}
				} else {
					// High contrast — use the block average
					blockThreshold = avg;
				}
				
				thresholds[blockY][blockX] = blockThreshold;
			}
		}
		return thresholds;
	}
	
	// ── Pixel binarization ───────────────────────────────────────────────
	
	/**
	 * Walks every block in the image, computes its smoothed threshold
	 * (5×5 neighborhood average), and writes dark pixels into the BitMatrix.
	 */
	public static void applyThresholds(byte[] pixels, int blocksWide, int blocksHigh,
	        int stride, int imageHeight,
	        int[][] thresholds, BitMatrix output) {
		final int maxRowOffset = imageHeight - BLOCK_SIZE;
		final int maxColOffset = stride - BLOCK_SIZE;
		
		// clampedY is the centre row of the 5×5 window. It always lies between 2 and blocksHigh −
		// 3, so rows clampedY − 2 to clampedY + 2 stay inside the array.
		for (int blockY = 0, pixelY = 0, clampedY = clampIndex(0, blocksHigh - 3);
		    blockY < blocksHigh;
		    blockY++, pixelY += BLOCK_SIZE, clampedY = clampIndex(blockY, blocksHigh - 3)) {
			if (pixelY > maxRowOffset) pixelY = maxRowOffset;
			
			for (int blockX = 0, pixelX = 0, clampedX = clampIndex(0, blocksWide - 3);
			    blockX < blocksWide;
			    blockX++, pixelX += BLOCK_SIZE, clampedX = clampIndex(blockX, blocksWide - 3)) {
				if (pixelX > maxColOffset) pixelX = maxColOffset;
				
				// 5×5 smoothed threshold
				int smoothed = 0;
				for (int dy = -2; dy <= 2; dy++) {
					// Edge blocks reuse a window shifted inward. With 13 block rows, block row 0
					// averages rows 0–4 and block row 12 averages rows 8–12.
					int[] row = thresholds[clampedY + dy];
					smoothed += row[clampedX - 2] + row[clampedX - 1] + row[clampedX]
					            + row[clampedX + 1] + row[clampedX + 2];
				}
				// Integer division by the 25 window cells truncates toward zero.
				smoothed /= 25;
				
				fillBlock(pixels, pixelX, pixelY, smoothed, stride, output);
			}
		}
	}
	
	public static int clampIndex(int i, int maxValid) {
		// Example: with maxValid = 10, the indices 0 and 1 map to 2, 5 stays 5, and 12 maps to 10.
		return i >= 2 ? Math.min(i, maxValid) : 2;
	}
	
	/** Writes one BLOCK_SIZE×BLOCK_SIZE tile into the BitMatrix. */
	public static void fillBlock(byte[] pixels, int originX, int originY, int threshold,
	        int stride, BitMatrix output) {
		int offset = (originY * stride) + originX;
		for (int row = 0; row < BLOCK_SIZE; row++, offset += stride) {
			for (int col = 0; col < BLOCK_SIZE; col++) {
				// A pixel equal to the threshold counts as dark and is set in the matrix. Brighter
				// pixels are left unset.
				if ((pixels[offset + col] & 0xFF) <= threshold) {
					output.set(originX + col, originY + row);
				}
			}
		}
	}
	
	// ── Binarizer interface ──────────────────────────────────────────────
	
	@Override
	public ImageBinarizer createDecoder(LuminanceSource source) {
		return new AdaptiveThresholdBinarizer(source);
	}
	
	@Override
	public BitMatrix getBlackMatrix() throws CachedStackFreeException {
		if (bitMatrix != null) {
			return bitMatrix;
		}
		
		LuminanceSource source = getLuminanceSource();
		int width = source.getWidth();
		int height = source.getHeight();
		
		// When the global path is taken, its result is cached here too.
		if (width < MIN_DIMENSION || height < MIN_DIMENSION) {
			// Image too small for block processing — fall back to global
			bitMatrix = super.getBlackMatrix();
			return bitMatrix;
		}
		
		byte[] pixels = source.getMatrix();
		
		// Compute block grid dimensions (ceiling division)
		int blocksWide = (width >> SHIFT_BITS) + ((width & BLOCK_MASK) != 0 ? 1 : 0);
		int blocksHigh = (height >> SHIFT_BITS) + ((height & BLOCK_MASK) != 0 ? 1 : 0);
		
		// The width is passed as the row stride, so the pixel array must be laid out with exactly
		// width bytes per row.
		int[][] thresholds = computeBlockThresholds(pixels, blocksWide, blocksHigh, width, height);
		
		bitMatrix = new BitMatrix(width, height);
		applyThresholds(pixels, blocksWide, blocksHigh, width, height, thresholds, bitMatrix);
		
		return bitMatrix;
	}
}
