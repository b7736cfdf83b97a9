/*
 * Creates threads whose runnable is first wrapped by EventReporter together with this factory's pool
 * id.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public class PrefixedThreadFactory implements ThreadFactory {
    public final int poolId;

    public PrefixedThreadFactory(int id) {
        poolId = id;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(EventReporter.wrap(r, poolId));
    }
}
