/*
 * Thread factory for ImageLoader's decode pool (images for views on screen): daemon threads named
 * "img-decode-<n>" that run each task at priority -2.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DecodeThreadFactory implements ThreadFactory {
    public final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(EventReporter.wrap(r, -2), "img-decode-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
