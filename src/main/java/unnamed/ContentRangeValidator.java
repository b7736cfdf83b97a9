/*
 * Byte-range arithmetic for ProxyServer's parallel download: split cuts a response into inclusive
 * segments, isValid says whether a response is large enough to be worth splitting, and validate
 * checks that a segment's Content-Range ("bytes a-b/total") starts where it was asked to.
 */
package unnamed;

public final class ContentRangeValidator {
    /** Smallest segment worth its own connection. */
    public static final long MIN_SEGMENT_BYTES = 512L * 1024;
    /** Responses below this are relayed on one connection. */
    public static final long MIN_SPLIT_BYTES = 2L * 1024 * 1024;

    private ContentRangeValidator() {
    }

    /**
     * Splits [start, start + contentLength - 1] into at most parts inclusive ranges of nearly equal
     * size, none smaller than MIN_SEGMENT_BYTES (except a whole short response).
     */
    public static long[][] split(long start, long contentLength, int parts) {
        if (contentLength <= 0) return new long[][] { { start, start } };
        int n = Math.max(1, parts);
        long byMin = Math.max(1L, contentLength / MIN_SEGMENT_BYTES);
        if (n > byMin) n = (int) byMin;
        long[][] ranges = new long[n][2];
        long size = contentLength / n;
        long pos = start;
        for (int i = 0; i < n; i++) {
            long end = (i == n - 1) ? start + contentLength - 1 : pos + size - 1;
            ranges[i][0] = pos;
            ranges[i][1] = end;
            pos = end + 1;
        }
        return ranges;
    }

    public static boolean isValid(long contentLength, int urlCount) {
        return urlCount > 0 && contentLength >= MIN_SPLIT_BYTES;
    }

    public static boolean validate(String contentRange, long expectedStart) {
        if (contentRange == null) return false;
        try {
            String s = contentRange.trim();
            if (s.regionMatches(true, 0, "bytes", 0, 5)) s = s.substring(5).trim();
            int dash = s.indexOf('-');
            if (dash <= 0) return false;
            return Long.parseLong(s.substring(0, dash).trim()) == expectedStart;
        } catch (Throwable e) {
            return false;
        }
    }
}
