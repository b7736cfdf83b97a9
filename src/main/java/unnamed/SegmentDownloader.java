/*
 * Streams one byte range of a resource into a bounded queue, either from a caller-supplied local
 * stream or from an HTTP range request opened through the owner. Several instances share the
 * cancel flag, the queue and the connections and errors arrays, and each writes only its own index
 * in those arrays. Whatever happens, run ends by offering ProxyServer.EOF_MARKER and releasing one
 * SEGMENT_PERMITS permit, so the consumer and the permit pool always see the segment finish.
 */
package unnamed;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

// Runnable：单个分段读取器
//   读取指定字节区间（或直接使用已打开的本地流），把数据块依次放入队列
//   结束时放入结束标记并释放分段许可
public class SegmentDownloader implements Runnable {
    public final ProxyServer owner;
    public final boolean useLocalStream;
    public final InputStream localStream;
    public final String url;
    public final long rangeStart;
    public final long rangeEnd;
    public final HttpURLConnection[] connections;
    public final int index;
    public final AtomicBoolean cancelled;
    public final FileInfo session;
    public final ArrayBlockingQueue queue;
    public final Throwable[] errors;

    public SegmentDownloader(
            ProxyServer owner,
            boolean useLocalStream,
            InputStream localStream,
            String url,
            long rangeStart,
            long rangeEnd,
            HttpURLConnection[] connections,
            int index,
            AtomicBoolean cancelled,
            FileInfo session,
            ArrayBlockingQueue queue,
            Throwable[] errors) {
        this.owner = owner;
        this.useLocalStream = useLocalStream;
        this.localStream = localStream;
        this.url = url;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.connections = connections;
        this.index = index;
        this.cancelled = cancelled;
        this.session = session;
        this.queue = queue;
        this.errors = errors;
    }

    @Override
    public void run() {
        HttpURLConnection c = null;
        InputStream in = null;
        // A 128 KiB buffer is reused for every read, which is why each read is copied into its own
        // chunk below.
        byte[] buf = new byte[131072];

        try {
            if (useLocalStream) {
                in = localStream;
            } else {
                // Both ends of the range are inclusive, so 0-99 asks for 100 bytes.
                String range = "bytes=" + rangeStart + "-" + rangeEnd;
                HttpURLConnection temp = owner.openConnection2(url, range);
                c = temp;
                // The open connection is published in the shared array before any blocking call,
                // so other code holding that array can reach it.
                connections[index] = c;

                // 校验 HTTP 状态码（必须是 206 分段响应）
                int code = c.getResponseCode();
                // Only a 206 partial response is accepted; any other status, such as a 200
                // full-body reply, fails the segment.
                if (code != 206) {
                    throw new Exception("seg HTTP " + code);
                }

                // 校验 Content-Range 头与期望起点一致
                // Content-Range 格式: bytes start-end/total
                String cr = c.getHeaderField("Content-Range");
                // The response must begin at the requested start, otherwise the bytes would land
                // at the wrong offset.
                if (!ContentRangeValidator.validate(cr, rangeStart)) {
                    throw new Exception("seg CR " + cr);
                }

                in = c.getInputStream();
            }

            long offset = rangeStart;
            while (!cancelled.get() && owner.running) {
                // 会话计数与服务端 generation 不一致时停止读取
                int g = session.count;
                // A count of zero or less skips the generation check.
                if (g > 0 && g != owner.generation) break;
                if (offset > rangeEnd) break;
                // Each read is capped at the bytes still owed, so a range 0-199999 reads at most
                // 131072 and then at most 68928, never going past rangeEnd.
                int read = in.read(
                                buf,
                                0,
                                (int) Math.min(
                                        (long) buf.length,
                                        rangeEnd - offset + 1L));
                if (read <= 0) break;
                offset += read;
                byte[] chunk = new byte[read];
                System.arraycopy(buf, 0, chunk, 0, read);

                // A timed offer in a loop waits while the queue is full but still notices
                // cancellation every 200 ms.
                while (true) {
                    if (cancelled.get()) break;
                    boolean success = queue.offer(chunk, 200L, TimeUnit.MILLISECONDS);
                    if (success) break;
                }
            }
        } catch (Throwable t) {
            // Errors seen after cancellation are dropped, so only real failures reach the shared
            // errors slot.
            if (!cancelled.get()) errors[index] = t;
        } finally {
            // The local stream belongs to the caller and is never closed here; only the HTTP
            // stream is.
            if (!useLocalStream && in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                }
            }
            if (c != null) {
                try {
                    c.disconnect();
                } catch (Throwable ignored) {
                }
                ProxyServer.activeConnections.remove(c);
            }

            // A timed offer in a loop waits while the queue is full, giving up once cancelled or
            // stopped.
            try {
                while (!queue.offer(ProxyServer.EOF_MARKER, 200L, TimeUnit.MILLISECONDS)
                        && !cancelled.get() && owner.running) {
                }
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }

            ProxyServer.SEGMENT_PERMITS.release();
        }
    }
}
