/*
 * Creates daemon threads named bxq-hist-report whose task is first wrapped by EventReporter.wrap
 * with the argument 10.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public class HistReportThreadFactory implements ThreadFactory {
    /**
     * 创建新线程
     * 
     * @param r 要执行的r
     * @return 新创建的线程
     */
    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(EventReporter.wrap(r, 10), "bxq-hist-report");
        t.setDaemon(true);
        return t;
    }
}
