/*
 * Formats a play or fan count for display, with the same rules as MediaItem.formatCount (large
 * counts shortened to units of ten thousand).
 */
package unnamed;

public final class CountFormat {
    private CountFormat() {
    }

    public static String format(long count) {
        return MediaItem.formatCount(count);
    }
}
