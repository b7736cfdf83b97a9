/*
 * Makes the single daemon thread "proxy-log" of ProxyServer's log pool, running at the lowest
 * priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public class LogThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(EventReporter.wrap(r, 19), "proxy-log");
        t.setDaemon(true);
        return t;
    }
}
