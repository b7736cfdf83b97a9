/*
 * Makes the daemon threads "proxy-race-<n>" on which ProxyServer races its mirror connections,
 * each task running at priority -2.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ProxyThreadFactory implements ThreadFactory {
    public final ProxyServer owner;
    public final AtomicInteger count = new AtomicInteger();

    public ProxyThreadFactory(ProxyServer owner) {
        this.owner = owner;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(EventReporter.wrap(r, -2), "proxy-race-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    }
}
