/*
 * Copies the bytes ProxyServer relays to the player into a DiskCache file as well. A write error
 * only stops the copying, never the relay. finish closes the file: a complete range is kept and
 * counted into the cache size (which may evict old files), an incomplete one is deleted.
 */
package unnamed;

public class CacheTee {
    public final CacheWriter writer;
    public long written;
    public boolean failed;
    public boolean finished;

    public CacheTee(CacheWriter writer) {
        this.writer = writer;
    }

    public static CacheTee wrap(CacheWriter writer) {
        if (writer == null || writer.output == null) return null;
        return new CacheTee(writer);
    }

    public synchronized void write(byte[] buffer, int offset, int length) {
        if (failed || finished || length <= 0) return;
        try {
            writer.output.write(buffer, offset, length);
            written += length;
        } catch (Throwable e) {
            failed = true;
        }
    }

    public synchronized void finish(boolean complete) {
        if (finished) return;
        finished = true;
        try {
            writer.output.close();
        } catch (Throwable e) {
            failed = true;
        }
        try {
            if (complete && !failed && written > 0) {
                DiskCache.addToSize(writer.file.length());
                DiskCache.evictOldFiles();
            } else {
                writer.file.delete();
            }
        } catch (Throwable ignored) {
        }
    }
}
