/*
 * Creates daemon threads named "proxy-io" that run each task through EventReporter.wrap, so these
 * threads never keep the JVM from exiting.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public class ProxyThreadFactory2 implements ThreadFactory {
    public final ProxyServer owner;

    public ProxyThreadFactory2(ProxyServer owner) {
        this.owner = owner;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(EventReporter.wrap(r, -2), "proxy-io");
        t.setDaemon(true);
        return t;
    }
}
