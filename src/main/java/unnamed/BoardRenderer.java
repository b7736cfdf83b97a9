/*
 * Declares one rendering callback that takes encoder settings, a value grid, a row mask and
 * flipped seat pairs.
 */
package unnamed;

public interface BoardRenderer {
    void render(EncoderSettings settings, float[][] values, float[] rowMask, SeatPair[][] flipped);
}
