/*
 * Thread-priority helper shared by the thread factories and background tasks. wrap returns a
 * Runnable that first lowers or raises the running thread's Android priority (-2 display, 10
 * background, 19 lowest) and then runs the task; threadFactory makes threads that do the same.
 */
package unnamed;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public final class EventReporter {

    private EventReporter() {
    }

    /** Wraps the task so it runs at the given thread priority. A null task is returned as is. */
    public static Runnable wrap(Runnable task, int priority) {
        if (task == null) return null;
        return new PriorityRunnable(task, priority);
    }

    /** Thread factory whose threads run their tasks at the given priority. */
    public static ThreadFactory threadFactory(int priority) {
        return new PrefixedThreadFactory(priority);
    }

    /** Sets the calling thread's priority; a refused change is ignored. */
    public static void setPriority(int priority) {
        try {
            Process.setThreadPriority(priority);
        } catch (Throwable ignored) {
        }
    }
}
