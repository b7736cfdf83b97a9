/*
 * Per-thread 16 KiB read buffer for ImageLoader.download, so each download thread reuses one
 * buffer instead of allocating one per image.
 */
package unnamed;

public class ReadBufferThreadLocal extends ThreadLocal<byte[]> {
    public static final int SIZE = 16 * 1024;

    @Override
    protected byte[] initialValue() {
        return new byte[SIZE];
    }
}
