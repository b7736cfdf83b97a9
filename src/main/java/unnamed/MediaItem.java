/*
 * Mutable media entry with public fields, plus formatters for durations and counts and builders
 * for sized image URLs via ImageLoader.normalizeUrl. Neither constructor sets name or author.
 */
package unnamed;

public class MediaItem {
    public String id;
    public String title;
    public String name;
    public String cover;
    public String author;
    public String imageUrl;
    public long playCount = 0L;
    public float rating = 0.0f;
    public long duration = 0L;

    public MediaItem(String id, String title, String cover, String imageUrl) {
        this.id = id;
        this.title = title;
        this.cover = cover;
        this.imageUrl = imageUrl;
    }

    public MediaItem(String id, String title, String cover, String imageUrl, long playCount, float rating,
            long duration) {
        this(id, title, cover, imageUrl);
        this.playCount = playCount;
        this.rating = rating;
        this.duration = duration;
    }

    /**
     * Hours appear only when non-zero, so 3725 gives "1:02:05" and 125 gives "02:05"; zero or
     * negative input gives an empty string.
     */
    public static String formatDuration(int seconds) {
        if (seconds <= 0)
            return "";
        int h = seconds / 3600;
        int m = (seconds % 3600) / 60;
        int s = seconds % 60;
        if (h > 0)
            return String.format("%d:%02d:%02d", h, m, s);
        return String.format("%02d:%02d", m, s);
    }

    /**
     * Counts from 10,000 use the 万 unit and counts from 100,000,000 use 亿, with one decimal place,
     * so 123,456 gives "12.3万" and 250,000,000 gives "2.5亿".
     */
    public static String formatCount(long count) {
        if (count >= 100000000)
            return String.format("%.1f亿", count / 100000000.0);
        if (count >= 10000)
            return String.format("%.1f万", count / 10000.0);
        return String.valueOf(count);
    }

    public boolean isIdEmpty() {
        return id == null || id.isEmpty();
    }

    /**
     * The suffix is appended only when no '@' is present, so a URL that already has a size suffix
     * is returned as it is.
     */
    public String getImage480Url() {
        if (imageUrl == null || imageUrl.isEmpty())
            return null;
        String normalized = ImageLoader.normalizeUrl(imageUrl);
        if (normalized.isEmpty())
            return normalized;
        if (!normalized.contains("@")) {
            return normalized + "@480w_270h_1c.jpg";
        }
        return normalized;
    }

    /**
     * Everything from the first '@' after index 0 is cut before the suffix is appended. Unlike the
     * 480 variant, an empty normalized string still gets the suffix.
     */
    public String getImage720Url() {
        if (imageUrl == null || imageUrl.isEmpty())
            return null;
        String normalized = ImageLoader.normalizeUrl(imageUrl);
        int atIndex = normalized.indexOf('@');
        if (atIndex > 0) {
            normalized = normalized.substring(0, atIndex);
        }
        return normalized + "@720w_1280h_1c.jpg";
    }
}
