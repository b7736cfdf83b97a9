/*
 * Player geometry helpers: the largest box of a given aspect ratio (width / height) that fits an
 * area, whether a ratio is portrait, and whether the cover image may be shown over the player.
 */
package unnamed;

public final class AspectUtil {
    private AspectUtil() {
    }

    /**
     * Width and height of the largest box with the ratio inside w x h, each at least 1. Example:
     * 1080 x 1920 at 16:9 gives 1080 x 607.
     */
    public static int[] fit(int w, int h, float ratio) {
        if (w <= 0 || h <= 0 || ratio <= 0f) return new int[]{Math.max(1, w), Math.max(1, h)};
        int fw;
        int fh;
        if ((float) w / (float) h > ratio) {
            fh = h;
            fw = Math.round(h * ratio);
        } else {
            fw = w;
            fh = Math.round(w / ratio);
        }
        return new int[]{Math.max(1, fw), Math.max(1, fh)};
    }

    /** Taller than wide. */
    public static boolean isPortrait(float ratio) {
        return ratio > 0f && ratio < 1f;
    }

    /**
     * The cover is not shown over a locked screen or while a separate audio player runs, nor when
     * the next part follows at once (more parts and auto play both on). Inferred from the names.
     */
    public static boolean isCoverAllowed(boolean locked, boolean hasAudioPlayer, boolean hasMore, boolean autoPlay) {
        if (locked || hasAudioPlayer) return false;
        return !(hasMore && autoPlay);
    }
}
