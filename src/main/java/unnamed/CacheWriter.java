/*
 * One video byte range being written into DiskCache: the target file and the stream open on it.
 * DiskCache.openWriter creates it; CacheTee feeds it while the proxy relays the range.
 */
package unnamed;

import java.io.File;
import java.io.OutputStream;

public class CacheWriter {
    public final File file;
    public OutputStream output;

    public CacheWriter(File file) {
        this.file = file;
    }
}
