/*
 * Extracts a frame bitmap for a URI at the requested size, stores it in
 * ImageLoader.memoryCache under cacheKey, and posts an ImageSetTask to the main handler to
 * show it. A null frame stops the task with nothing cached or posted.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public class UriBitmapLoadTask implements Runnable {
		public final ImageView view;
		public final Uri uri;
		public final int reqWidth, reqHeight;
		public final String cacheKey;

		public UriBitmapLoadTask(ImageView view, Uri uri, int reqWidth, int reqHeight, String cacheKey) {
			this.view = view;
			this.uri = uri;
			this.reqWidth = reqWidth;
			this.reqHeight = reqHeight;
			this.cacheKey = cacheKey;
		}

		@Override
		public void run() {
			Bitmap bmp = MediaUtils.extractFrame(view.getContext(), uri, reqWidth, reqHeight);
			if (bmp == null) return;
			ImageLoader.memoryCache.put(cacheKey, bmp);
			ImageLoader.mainHandler.post(new ImageSetTask(this, bmp));
		}
	}
