/*
 * Loads one bitmap from disk into the shared memory cache when a download permit is free, and
 * records the outcome and its timing. It then dispatches the callbacks for the key whether or not
 * a load happened.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.Semaphore;

public class BitmapLoadTask implements Runnable {
    public final String key;
    public final int[] size;

    public BitmapLoadTask(String s, int[] sl) {
        key = s;
        size = sl;
    }

    @Override
    public void run() {
        Semaphore semaphore = ImageLoader.downloadSemaphore;
        // If no permit is free, the load is skipped, but dispatchCallbacks below still runs for
        // this key.
        if (semaphore.tryAcquire()) {
            long st = System.currentTimeMillis();
            Bitmap b = ImageLoader.loadBitmap(key, size[0], size[1]);
            ConfigProvider.recordLoadResult(b != null, System.currentTimeMillis() - st);
            if (b != null) {
                ImageLoader.lastFailTime.remove(key);
                ImageLoader.memoryCache.put(key, b);
            } else {
                synchronized (ImageLoader.lock) {
                    // A failure timestamp is kept for each key, and a successful load removes it
                    // again.
                    ImageLoader.lastFailTime.put(key, System.currentTimeMillis());
                }
            }
            semaphore.release();
        }
        ImageLoader.dispatchCallbacks(key);
    }
}
