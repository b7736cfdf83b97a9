/*
 * Doubly linked node carrying a pixel byte buffer and its dimensions.
 */
package unnamed;

public class PixelBufferNode {
    public int width;
    public int height;
    public byte[] pixels;
    public PixelBufferNode previous;
    public PixelBufferNode next;
}
