/*
 * Creates daemon threads named "proxy-io" that run each task through EventReporter.wrap, so these
 * threads never keep the JVM from exiting.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public class ProxyHandlerThreadFactory implements ThreadFactory {
    public final ProxyServer owner;

    public ProxyHandlerThreadFactory(ProxyServer owner) {
        this.owner = owner;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(EventReporter.wrap(r, -2), "proxy-io");
        t.setDaemon(true);
        return t;
    }
}
