/*
 * Runnable that hands a decoded bitmap to the view of a UriBitmapLoadTask, first comparing the
 * view's tag with the holder's cacheKey; on a mismatch the bitmap is dropped.
 */
package unnamed;

import android.graphics.Bitmap;

public class ImageSetTask implements Runnable {
    public final UriBitmapLoadTask holder;
    public final Bitmap bitmap;

    public ImageSetTask(UriBitmapLoadTask h, Bitmap b) {
        holder = h;
        bitmap = b;
    }

    @Override
    public void run() {
        // only apply if the view has not been recycled for another key
        if (holder.cacheKey.equals(holder.view.getTag())) {
            holder.view.setImageBitmap(bitmap);
        }
    }
}
