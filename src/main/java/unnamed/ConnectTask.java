/*
 * Opens one HTTP connection for a ProxyServer and reports it through a shared queue, racing
 * sibling tasks that share the same claimed flag. Each task gives up if the request's generation
 * is stale or another task has already won. Otherwise it optionally waits, connects, and requires
 * a 2xx status. Only the first task to flip the flag keeps its connection. Every outcome is
 * offered to the queue as a RaceResult, carrying either the connection or an error
 * message.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectTask implements Runnable {
    public final ProxyServer owner;
    public final String url;
    public final FileInfo request;
    public final AtomicBoolean claimed;
    public final int delayMs;
    public final String userAgent;
    public final BlockingQueue queue;

    public ConnectTask(ProxyServer p, String u, FileInfo af, AtomicBoolean c, int d, String ua, BlockingQueue q) {
        owner = p;
        url = u;
        request = af;
        claimed = c;
        delayMs = d;
        userAgent = ua;
        queue = q;
    }

    @Override
    public void run() {
        RaceResult r = new RaceResult();
        r.name = url;
        HttpURLConnection c = null;
        try {
            // A count of zero or less skips the generation check entirely.
            if (request.count > 0 && request.count != owner.generation) throw new Exception("stale gen");
            if (claimed.get()) throw new Exception("already claimed");
            // The delay is scaled by 8, so a delayMs of 25 sleeps for 200 ms.
            if (delayMs > 0) Thread.sleep((long) delayMs * 8L);
            c = owner.openConnection2(url, userAgent);
            int code = c.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code);
            }
            r.conn = c;
            c = null;
        } catch (Exception e) {
            r.err = e.getMessage();
            // The connection is non-null here only when the status check failed after connecting,
            // so that attempt is closed and removed from activeConnections.
            if (c != null) {
                try {
                    c.disconnect();
                } catch (Exception ignored) {
                }
                ProxyServer.activeConnections.remove(c);
            }
            r.conn = null;
        }
        // another task already won the race: drop this connection
        if (r.conn != null && !claimed.compareAndSet(false, true)) {
            try {
                r.conn.disconnect();
            } catch (Exception ignored) {
            }
            ProxyServer.activeConnections.remove(r.conn);
            r.conn = null;
        }
        // Every path reaches this offer, so the consumer gets one entry per task, with a null
        // connection on failure or loss.
        queue.offer(r);
    }
}
