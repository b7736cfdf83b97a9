/*
 * Runnable made by EventReporter.wrap: sets the running thread's priority, then runs the wrapped
 * task.
 */
package unnamed;

public class PriorityRunnable implements Runnable {
    public final Runnable task;
    public final int priority;

    public PriorityRunnable(Runnable task, int priority) {
        this.task = task;
        this.priority = priority;
    }

    @Override
    public void run() {
        EventReporter.setPriority(priority);
        task.run();
    }
}
