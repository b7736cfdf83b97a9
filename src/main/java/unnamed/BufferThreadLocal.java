/*
 * Per-thread relay buffer of ProxyServer.BUFFER_SIZE (128 KiB), reused by every relay that runs on
 * the thread.
 */
package unnamed;

public class BufferThreadLocal extends ThreadLocal<byte[]> {
    @Override
    protected byte[] initialValue() {
        return new byte[ProxyServer.BUFFER_SIZE];
    }
}
