/*
 * Main-thread callback of one ImageLoader.display request: once the load for url finished, it
 * shows the cached bitmap in the view, but only if the view is still tagged with that URL (a
 * recycled list row may want another image by now). A failed load leaves the view blank.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class CallbackTarget implements Runnable {
    public final String url;
    public final ImageView view;

    public CallbackTarget(String url, ImageView view) {
        this.url = url;
        this.view = view;
    }

    @Override
    public void run() {
        if (view == null || url == null || !url.equals(view.getTag())) return;
        Bitmap bitmap = ImageLoader.memoryCache.get(url);
        if (bitmap != null && !ImageLoader.isBitmapSet(view, bitmap)) {
            view.setImageBitmap(bitmap);
        }
    }
}
