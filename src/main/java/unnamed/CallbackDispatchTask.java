/*
 * Runs, on the main thread, every callback that waited for one URL, in the order they were
 * registered; a failing callback does not stop the others.
 */
package unnamed;

import java.util.List;

public class CallbackDispatchTask implements Runnable {
    public final List<Runnable> callbacks;

    public CallbackDispatchTask(List<Runnable> callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        for (int i = 0; i < callbacks.size(); i++) {
            try {
                callbacks.get(i).run();
            } catch (Throwable ignored) {
            }
        }
    }
}
