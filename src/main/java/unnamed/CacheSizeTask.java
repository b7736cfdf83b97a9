/*
 * Sums the sizes of the files directly inside DiskCache.cacheDir into DiskCache.currentSize and
 * then calls evictOldFiles. A null directory or null listing counts as 0, and any exception is
 * swallowed.
 */
package unnamed;

import java.io.File;

/** 计算磁盘缓存大小 */
    public class CacheSizeTask implements Runnable {
        @Override
        public void run() {
            try {
                long s = 0;
                File[] fs = DiskCache.cacheDir == null ? null : DiskCache.cacheDir.listFiles();
                if (fs != null) for (File f : fs) s += f.length();
                DiskCache.currentSize = s;
                DiskCache.evictOldFiles();
            } catch (Throwable ignored) {}
        }
    }
