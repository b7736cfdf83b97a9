/*
 * Makes daemon threads for the live proxy, naming each one from a shared counter and passing each
 * task through EventReporter.wrap with -2 before running it.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveProxyThreadFactory implements ThreadFactory {
    public final LiveProxyServer proxy;
    public final AtomicInteger threadCount;

    public LiveProxyThreadFactory(LiveProxyServer proxy, AtomicInteger threadCount) {
        this.proxy = proxy;
        this.threadCount = threadCount;
    }

    @Override
    public Thread newThread(Runnable r) {
        // incrementAndGet makes the first name live-proxy-1; daemon threads do not keep the JVM
        // running.
        Thread thread = new Thread(EventReporter.wrap(r, -2), "live-proxy-" + this.threadCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
