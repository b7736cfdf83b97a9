/*
 * Display-path load of ImageLoader, run on the decode pool: takes a download permit, loads the
 * bitmap from disk or the network at the view's size, puts it in the memory cache (or marks the
 * URL as failed) and reports the timing to ConfigProvider. The waiting callbacks are dispatched
 * in every case.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.Semaphore;

public class LoadTask implements Runnable {
    public final String url;
    public final int width;
    public final int height;

    public LoadTask(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        try {
            // A preload may have finished the same URL in the meantime.
            if (ImageLoader.memoryCache.get(url) == null) {
                Semaphore semaphore = ImageLoader.downloadSemaphore;
                semaphore.acquireUninterruptibly();
                try {
                    long st = System.currentTimeMillis();
                    Bitmap b = ImageLoader.loadBitmap(url, width, height);
                    ConfigProvider.recordLoadResult(b != null, System.currentTimeMillis() - st);
                    if (b != null) {
                        ImageLoader.lastFailTime.remove(url);
                        ImageLoader.memoryCache.put(url, b);
                    } else {
                        synchronized (ImageLoader.lock) {
                            ImageLoader.lastFailTime.put(url, System.currentTimeMillis());
                        }
                    }
                } finally {
                    semaphore.release();
                }
            }
        } catch (Throwable ignored) {
        } finally {
            ImageLoader.dispatchCallbacks(url);
        }
    }
}
