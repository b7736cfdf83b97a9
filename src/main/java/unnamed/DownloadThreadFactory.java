/*
 * Thread factory for ImageLoader's preload pool: daemon threads named
 * "img-preload-<n>" that run each task at priority 10.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadThreadFactory implements ThreadFactory {
    public final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(EventReporter.wrap(r, 10), "img-preload-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
