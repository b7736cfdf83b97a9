/*
 * Creates daemon threads named "proxy-seg" that run each task wrapped by EventReporter.wrap, so
 * they never block JVM exit.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * 守护线程工厂。
 */
public class DaemonThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable target) {
        Thread thread = new Thread(
            EventReporter.wrap(target, -2),
            "proxy-seg"
        );
        thread.setDaemon(true);
        return thread;
    }
}
