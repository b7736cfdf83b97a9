/*
 * The consumer of CrashLogger's log queue, run on the daemon "bxq-log" thread: it waits for a
 * line, takes whatever else is already queued, and appends them to boot.txt in one write.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;

public class LogWriterRunnable implements Runnable {
    @Override
    public void run() {
        while (true) {
            LinkedBlockingQueue<String> q = CrashLogger.pendingLogs;
            if (q == null) return;
            try {
                StringBuilder sb = new StringBuilder(q.take()).append('\n');
                String entry;
                while ((entry = q.poll()) != null) sb.append(entry).append('\n');
                CrashLogger.appendToLogFile(sb.toString());
            } catch (InterruptedException e) {
                return;
            } catch (Throwable ignored) {
            }
        }
    }
}
