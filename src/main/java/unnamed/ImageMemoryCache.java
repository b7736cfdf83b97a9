/*
 * Memory layer of ImageLoader: an LRU cache of decoded bitmaps keyed by final URL, whose size is
 * counted in bitmap bytes rather than entries.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageMemoryCache extends LruCache<String, Bitmap> {

    public ImageMemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        try {
            // Never 0, so even an empty bitmap takes a slot in the budget.
            return Math.max(1, value.getAllocationByteCount());
        } catch (Throwable e) {
            return 1;
        }
    }
}
