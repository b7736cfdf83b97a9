/*
 * Thread factory for ImageLoader's single disk thread (cache writes and trimming): daemon threads named
 * "img-disk-<n>" that run each task at priority 10.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DiskThreadFactory implements ThreadFactory {
    public final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(EventReporter.wrap(r, 10), "img-disk-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
