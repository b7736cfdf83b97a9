/*
 * Keeps a static, size-capped file cache of video byte ranges in a "vcache" directory and sends
 * cached files back as raw HTTP responses. init() must run first: until it sets cacheDir, every
 * lookup and write returns null or does nothing. Files are named by an MD5 of the URL path plus
 * the range. openWriter() hands out a CacheWriter for new ranges, and writeRange() streams a
 * stored file with 200 or 206 headers. addToSize() and evictOldFiles() track and trim the shared
 * currentSize counter.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;

public class DiskCache {

    /**
     * evictOldFiles only acts once currentSize is above this limit, and then trims the cache down
     * to 320MB.
     */
    public static final long MAX_CACHE_BYTES = 400L * 1024 * 1024; // 400MB
    public static final long RESERVED_BYTES = 48L * 1024 * 1024;
    /**
     * openWriter refuses to start a new file when the cache volume has less than this much usable
     * space.
     */
    public static final long MIN_FREE_BYTES = 80L * 1024 * 1024;

    public static File cacheDir;
    /**
     * A value of -1 means not initialised; getCurrentSize reports it as 0, and addToSize and
     * evictOldFiles raise it to 0 before using it.
     */
    public static volatile long currentSize = -1;

    public static final boolean isEnabled() {
        final File cacheDir = DiskCache.cacheDir;
        return cacheDir != null && cacheDir.isDirectory();
    }

    public static final synchronized void init(final File base) {
        try {
            // A second call returns at once, so the directory is set up and the scan thread
            // started only once.
            if (DiskCache.cacheDir != null) return;

            DiskCache.cacheDir = new File(base, "vcache");
            if (!DiskCache.cacheDir.exists()) DiskCache.cacheDir.mkdirs();

            // The counter is set to 0 before the background thread starts; as a daemon thread, it
            // does not keep the process alive.
            DiskCache.currentSize = 0;

            final Thread t = new Thread(EventReporter.wrap(new CacheSizeTask(), 10), "bxq-cache-scan");
            t.setDaemon(true);
            t.start();
        } catch (final Throwable _t) {
        }
    }

    /* Cache key: the URL's path when it has one, so query parameters do not create separate entries. */
    public static final String cacheKey(final String url) {
        if (url == null) return "";
        try {
            final URL u = new URL(url);
            final String p = u.getPath();
            return (p != null && !p.isEmpty()) ? p : url;
        } catch (final Throwable _t) {}
        return url;
    }

    public static final File cacheFile(final String url, final long start, final long end) {
        if (!isEnabled() || url == null || url.isEmpty()) return null;
        // The key, start and end are joined with '|' before hashing, so each distinct range of one
        // URL gets its own .vdat file; for example, start 0 and end -1 hash "/v/a.mp4|0|-1".
        return new File(DiskCache.cacheDir, md5Hex(DiskCache.cacheKey(url) + "|" + start + "|" + end) + ".vdat");
    }

    public static final boolean isCacheable(final long start, final long cl) {
        // Only requests starting at 0 with a non-zero end are stored.
        return isEnabled() && start == 0L && (cl < 0 || cl > 0L);
    }

    public static final File getCachedFile(final String url, final long s, final long e, final long clen) {
        final File f = cacheFile(url, s, e);
        if (f == null || !f.isFile()) return null;

        final long len = f.length();
        if (len <= 0) return null;

        // Reject files shorter than expected or not matching the requested range.
        if (clen > 0 && len < clen) return null;
        // When the length is known and an explicit end is given, the file must be exactly e - s +
        // 1 bytes long; for example, the range 0 to 1023 needs 1024 bytes.
        if (clen > 0 && e > 0 && len != (e - s + 1)) return null;

        // Each hit refreshes the modification time; if that fails, the error is ignored and the
        // file is still returned.
        try { f.setLastModified(System.currentTimeMillis()); } catch (final Throwable _t) {}
        return f;
    }

    public static final CacheWriter openWriter(final String url, final long s, final long e) {
        // The end offset is passed as cl here, so only ranges that start at 0 and whose end is not
        // 0 get a writer; a negative end counts as open-ended.
        if (!isCacheable(s, e)) return null;

        final File f = cacheFile(url, s, e);
        if (f == null) return null;

        // A range that is already stored with a non-empty file gets no writer, so it is never
        // overwritten.
        if (f.isFile() && f.length() > 0) return null;

        try {
            // If reading the free space fails, usableSpace reports Long.MAX_VALUE and this check
            // passes.
            if (usableSpace() < MIN_FREE_BYTES) {
                return null;
            }
            final CacheWriter cw = new CacheWriter(f);
            // FileOutputStream creates or truncates the file; if opening it throws, null is
            // returned.
            cw.output = new FileOutputStream(cw.file);
            return cw;
        } catch (final Throwable _t) {}

        return null;
    }

    public static final boolean writeRange(final File f, final long start, final long end, final OutputStream out) {
        boolean ok = false;
        FileInputStream in = null;

        try {
            final long len = f.length();
            long s = Math.max(0L, start);
            long e = end;
            // An end of 0 or less, or one at or past the last byte, is clamped to len - 1.
            // Example: len 1000, start 200 and end 0 give e 999 and out_len 800.
            if (e <= 0 || e >= len - 1L) e = len - 1L;
            final long out_len = e - s + 1L;
            if (out_len <= 0) return false;

            final StringBuilder h = new StringBuilder();
            // Only a whole-file range gets 200; any other range gets 206 with a Content-Range
            // header such as "bytes 200-999/1000".
            if (s == 0 && e == len - 1L) h.append("HTTP/1.1 200 OK\r\n");
            else {
                h.append("HTTP/1.1 206 Partial Content\r\n");
                h.append("Content-Range: bytes ").append(s).append('-').append(e).append('/').append(len).append("\r\n");
            }
            h.append("Content-Length: ").append(out_len).append("\r\n");
            h.append("Content-Type: video/mp4\r\n");
            h.append("Accept-Ranges: bytes\r\n");
            // The blank line ends the header block, and body bytes follow directly after it.
            h.append("Connection: close\r\n").append("\r\n");
            out.write(h.toString().getBytes("UTF-8"));

            in = new FileInputStream(f);
            // skip may skip fewer bytes than requested.
            while (s > 0) {
                final long n = in.skip(s);
                // A skip that returns zero ends the loop, and reading starts wherever the stream
                // then stands.
                if (n <= 0) break;
                s -= n;
            }

            final byte[] buf = new byte[128 * 1024];
            long left = out_len;
            while (left > 0) {
                final int r = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (r <= 0) break;
                out.write(buf, 0, r);
                left -= r;
            }
            out.flush();
            // Success means all out_len bytes were written; a short file or an exception returns
            // false, possibly after the headers have already been sent.
            ok = (left == 0);
        } catch (final Throwable _t) {} finally {
            try { if (in != null) in.close(); } catch (final Throwable ignored) {}
        }
        return ok;
    }

    public static final long getCurrentSize() {
        return currentSize >= 0 ? currentSize : 0L;
    }

    public static final void clearCache() {
        if (!isEnabled()) return;

        try {
            final File[] files = cacheDir.listFiles();
            if (files != null) {
                for (final File f : files) {
                    // Deletion results are not checked, and the counter is set to 0 afterwards
                    // either way.
                    f.delete();
                }
            }
            DiskCache.currentSize = 0L;
        } catch (final Throwable _t) {
        }
    }

    public static synchronized void addToSize(final long len) {
        if (DiskCache.currentSize < 0) DiskCache.currentSize = 0L;
        DiskCache.currentSize += len;
    }

    public static synchronized void evictOldFiles() {
        if (!isEnabled()) return;

        try {
            if (DiskCache.currentSize < 0) DiskCache.currentSize = 0L;
            // Nothing happens until the total passes 400MB; then files are deleted in
            // FileAgeComparator order until it is at most 320MB. For example, at 410MB at
            // least 90MB is removed.
            if (DiskCache.currentSize <= MAX_CACHE_BYTES) return;

            final long target = 320L * 1024 * 1024;
            final File[] files = cacheDir.listFiles();
            if (files == null) return;

            Arrays.sort(files, new FileAgeComparator());
            for (final File f : files) {
                if (DiskCache.currentSize <= target) break;
                final long len = f.length();
                // The length is read before deleting, because File.length returns 0 once the file
                // is gone, and only files that were really deleted are subtracted.
                if (f.delete()) DiskCache.currentSize -= len;
                if (DiskCache.currentSize < 0) DiskCache.currentSize = 0L;
            }
        } catch (final Throwable _t) {
        }
    }

    public static final String md5Hex(final String s) {
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            final StringBuilder builder = new StringBuilder();
            for (final byte b : digest) {
                // Each of the 16 digest bytes becomes two lowercase hex digits, giving a
                // 32-character name; if MD5 or UTF-8 is unavailable, the fallback is the string's
                // hashCode in hex.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (final Throwable _t) {
            return Integer.toHexString(s.hashCode());
        }
    }

    public static final long usableSpace() {
        // A null cacheDir or a failing call both end up returning Long.MAX_VALUE.
        try { return DiskCache.cacheDir.getUsableSpace(); } catch (final Throwable _t) { return Long.MAX_VALUE; }
    }
}
