/*
 * Runs a local HTTP proxy on a loopback port: each GET names up to six mirror URLs of one resource
 * in its query string, and the proxy streams one upstream response back to the client. getInstance
 * creates and starts the shared server, run accepts sockets and hands each to handlerPool as a
 * ClientTask, and handleClient serves one socket. handleClient parses the request, then tries the
 * disk cache, the host that last won for this resource, the fastest recently seen host, and
 * finally races the mirrors in batches of three. relay streams the body, may split it into
 * parallel segments through relayParallel, and resumes from another mirror when the stream breaks.
 * Static maps of winning hosts, last-seen times and smoothed speeds steer later choices, and the
 * generation counter lets bumpGeneration cut off requests whose g parameter is stale.
 */
package unnamed;

import com.selrodor.app.WebApiClient;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * 本地直连代理服务器
 */
public class ProxyServer implements Runnable {

    /**
     * parseRequest reads u plus u2 through u6, so a request carries at most six mirrors;
     * buildProxyUrl appends u2, u3 and so on while the index is at most this value.
     */
    public static final int MAX_URLS = 6;
    public static final int BUFFER_SIZE = 128 * 1024;
    /**
     * Ten minutes; fastestHost ignores a host, and removes its entry, once it was last seen longer
     * ago than this.
     */
    public static final long HOST_TTL_MS = 600000L;

    public static ProxyServer INSTANCE = null;
    /**
     * Caps concurrent segment downloads across all relays; relayParallel takes one permit per
     * segment, all or none.
     */
    public static final Semaphore SEGMENT_PERMITS = new Semaphore(10);
    /**
     * Clamped to 1 to 5 by setParallelism; it is the segment count passed to the range split, and
     * relay only goes parallel when it is at least 2.
     */
    public static volatile int parallelism = 5;
    /**
     * Read only in the constructor, so setPoolSize affects the handler pool of the next instance,
     * not the running one.
     */
    public static volatile int maxThreads = 16;

    public static final ExecutorService SEGMENT_POOL =
            Executors.newCachedThreadPool(new DaemonThreadFactory());

    /**
     * Compared by identity in relayParallel; because it is zero-length, any empty chunk is also
     * treated as the end of a segment.
     */
    public static final byte[] EOF_MARKER = new byte[0];

    public static final ExecutorService LOG_POOL =
            Executors.newSingleThreadExecutor(new LogThreadFactory());

    /**
     * Gives each thread its own reusable relay buffer through getBuffer.
     */
    public static final ThreadLocal bufferHolder = new BufferThreadLocal();

    /**
     * Maps toCacheKey of a resource to the host that last won for it; it is cleared wholesale once
     * it holds more than 256 entries.
     */
    public static final ConcurrentHashMap winnerCache = new ConcurrentHashMap();

    /**
     * Host to the millisecond time of its last success; cleared wholesale once it holds more than
     * 32 entries.
     */
    public static final ConcurrentHashMap hostSeenTimes = new ConcurrentHashMap();

    /**
     * Host to an exponentially smoothed speed in bits per second, fed by recordSpeed.
     */
    public static final ConcurrentHashMap hostSpeeds = new ConcurrentHashMap();

    /**
     * Every connection from openConnection2 is added here, so bumpGeneration can abort in-flight
     * transfers; code that finishes with a connection removes it.
     */
    public static final Set activeConnections = Collections.newSetFromMap(new ConcurrentHashMap());

    /**
     * Counts getInstance calls since the instance was last created; releaseInstance decrements it
     * and never takes it below zero.
     */
    public static int instanceRefs = 0;

    public volatile boolean running = true;
    /** 当前代线，请求中的 g 参数与之不符时中止 */
    public volatile int generation = 1;
    public ServerSocket serverSocket;
    public final ExecutorService raceExecutor;
    public final ThreadPoolExecutor handlerPool;

    /** 构造方法，创建ServerSocket并初始化线程池 */
    public ProxyServer() throws Exception {
        // Binding is retried up to three times, keeping the last error so it can be rethrown.
        Exception err = null;
        int retries = 0;
        final int MAX_RETRIES = 3;
        while (retries < MAX_RETRIES) {
            try {
                this.serverSocket = new ServerSocket(0, 256, InetAddress.getByName("127.0.0.1"));
                err = null;
                break;
            } catch (Exception bindErr) {
                err = bindErr;
                retries++;
                if (retries < MAX_RETRIES) {
                    // Backs off 40 ms and then 80 ms; on interruption it restores the flag and
                    // stops retrying.
                    try { Thread.sleep(40L * retries); } catch (InterruptedException interrupted) { Thread.currentThread().interrupt(); break; }
                }
            }
        }
        if (this.serverSocket == null) {
            throw (err != null) ? err : new Exception("代理端口绑定失败");
        }

        // These are tuning hints only, so failure to apply them does not prevent the server from
        // working.
        try { this.serverSocket.setReuseAddress(true); } catch (Throwable ignored) {}
        try { this.serverSocket.setPerformancePreferences(0,1,0); } catch (Throwable ignored) {}
        try { this.serverSocket.setReceiveBufferSize(1024*1024); } catch (Throwable ignored) {}

        raceExecutor = Executors.newCachedThreadPool(new ProxyThreadFactory(this));
        int len = maxThreads;
        // With the default of 16, core is 8 and max is 16; because the queue holds 128, threads
        // above core start only once the queue is full, and beyond that execute rejects and run
        // closes the socket.
        int core = Math.max(4, len / 2);
        handlerPool = new ThreadPoolExecutor(
            core, len, 20L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue(128),
            new ProxyHandlerThreadFactory(this)
        );
    }

    /**
     * Rebuilds the server whenever it is missing or unhealthy; the synchronized method also guards
     * instanceRefs.
     */
    public static synchronized ProxyServer getInstance() throws Exception {
        if (INSTANCE == null || !INSTANCE.isHealthy()) {
            if (INSTANCE != null) {
                try {
                    // stop also clears INSTANCE; the lock it takes on the class is the one this
                    // thread already holds, so it does not block.
                    INSTANCE.stop();
                } catch (Throwable closeErr) {
                }
            }
            INSTANCE = new ProxyServer();
            INSTANCE.start2();
            instanceRefs = 0;
        }
        instanceRefs++;
        return INSTANCE;
    }

    /** 静默预热：挑一条得分最高的线路建连 */
    public void prefetch(String[] urls) {
        if (urls == null || urls.length == 0) return;
        String ck = toCacheKey(urls[0]);
        // A known winner for this resource means there is nothing to warm up.
        if (winnerCache.containsKey(ck)) return;
        String[] ordered = sortByScore(urls);
        // The i < 1 bound means only the top-scored URL is probed.
        for (int i = 0; i < ordered.length && i < 1; i++) {
            String url = ordered[i];
            HttpURLConnection c = null;
            boolean isOk = false;
            InputStream pending = null;
            try {
                if (i > 0) { java.lang.Thread.sleep(120); }
                // Requests only the first 1024 bytes, which is enough to open the connection and
                // prove the line answers.
                c = openConnection2(url, "bytes=0-1023");
                int responseCode = c.getResponseCode();
                if (responseCode < 200 || responseCode >= 300) throw new Exception("HTTP " + responseCode);
                InputStream in = null;
                try {
                    in = c.getInputStream();
                    byte[] buf = new byte[1024];
                    int remaining = 1024;
                    int readBytes;
                    // Reads until the 1024 bytes are consumed or the stream ends.
                    while (remaining > 0) {
                        readBytes = in.read(buf, 0, Math.min(1024, remaining));
                        if (readBytes <= 0) break;
                        remaining -= readBytes;
                    }
                    // After a full read the stream is closed and the connection is not
                    // disconnected, so HttpURLConnection can keep the socket alive for reuse.
                    isOk = true;
                    in.close();
                } catch (Throwable readErr) {
                    // 读取失败时留到最后再关闭
                    if (!isOk) pending = in;
                }
                // Any 2xx response records the winner, even when the body read failed.
                if (winnerCache.size() > 256) winnerCache.clear();
                ProxyServer.winnerCache.put(ck, this.hostOf(url));
                ProxyServer.markHostSeen(this.hostOf(url));
                CrashLogger.log("proxy", "线路预热 " + this.hostOf(url) + (isOk ? "（连接已入池可复用）" : ""));
            } catch (Exception e) {
                isOk = false;
            } finally {
                if (pending != null) {
                    try {
                        pending.close();
                    } catch (Throwable ignored) {
                    }
                }
                if (c != null) {
                    activeConnections.remove(c);
                    // A connection is disconnected only on failure; a good one is left open for
                    // keep-alive.
                    if (!isOk) {
                        try { c.disconnect(); } catch (Exception ignored) {}
                    }
                }
            }
        }
    }

    /** 挑选分段使用的线路，优先选择与主线路不同主机的地址 */
    public String pickMirror(String[] urls, String primary, int index) {
        // Spreads segments across other hosts. Example: urls A1, B1 and C1 on hosts A, B and C
        // with primary A1 give others [B1, C1]; index 1 picks B1, 2 picks C1 and 3 picks B1 again.
        // index must be at least 1, because (index - 1) % size is negative for 0.
        String primaryHost = hostOf(primary);
        ArrayList others = new ArrayList();
        ArrayList sameHost = new ArrayList();
        
        for (int i = 0; i < urls.length; i++) {
            String t = urls[i];
            // Null entries and exact copies of primary are skipped.
            if (t == null || t.equals(primary)) continue;
            String h = hostOf(t);
            if (primaryHost.equals(h)) sameHost.add(t); else others.add(t);
        }
        
        List pool = others.isEmpty() ? sameHost : others;
        // With no alternative at all, the segment reuses the primary URL.
        if (pool.isEmpty()) return primary;
        return (String) pool.get((index - 1) % pool.size());
    }

    public static int getParallelism() { return parallelism; }

    /**
     * 公共接口：设置并行分段数（1-5）
     */
    public static void setParallelism(int count) {
        if (count < 1) count = 1;
        if (count > 5) count = 5;
        parallelism = count;
    }

    /**
     * 公共接口：设置线程池大小，范围 4-24
     */
    public static void setPoolSize(int size) {
        if (size < 4) size = 4;
        if (size > 24) size = 24;
        maxThreads = size;
    }

    // ========== 工具方法 ==========
    public static void recordSpeed(String host, long totalBytes, long elapsedTime) {
        // Bad input and the "unknown" host from hostOf are ignored.
        if (host == null || "unknown".equals(host) || elapsedTime <= 0 || totalBytes <= 0) return;
        // Example: 5,000,000 bytes in 2000 ms gives 5,000,000 × 8 × 1000 / 2000 = 20,000,000
        // bit/s.
        long bitsPerSec = (totalBytes * 8 * 1000) / elapsedTime;
        // Samples under 100 kbit/s are dropped and never lower a host's average.
        if (bitsPerSec < 100000) return;
        Long s = (Long) hostSpeeds.get(host);
        // Weights the old value 0.6 and the new sample 0.4; old 10,000,000 and new 20,000,000 give
        // 14,000,000.
        bitsPerSec = (s == null) ? bitsPerSec : (long) ((double) s.longValue() * 0.6 + (double) bitsPerSec * 0.4);
        hostSpeeds.put(host, bitsPerSec);
    }

    public static void markHostSeen(String hostname) {
        if (hostname == null || hostname.isEmpty()) return;
        try {
            // Cleared in full rather than trimmed once it holds more than 32 hosts.
            if (hostSeenTimes.size() > 32) hostSeenTimes.clear();
            hostSeenTimes.put(hostname, System.currentTimeMillis());
        } catch (Throwable ignored) {}
    }
    
    public static String toCacheKey(String url) {
        try { URL u = new URL(url); String p = u.getPath(); return u.getHost() + ((p == null || p.isEmpty()) ? "/" : p); } catch (Exception ignored) { int q = url.indexOf('?'); return (q > 0) ? url.substring(0, q) : url; }
    }
    
    /**
     * Returns a host name, not a URL: among hosts seen within HOST_TTL_MS, the one with the
     * highest recorded speed. Because bestSpd starts at -1, a seen host with no speed record
     * (counted as 0) can still win. It returns null when no host was seen recently.
     */
    public String fastestHost(String[] urls) {
        if (urls == null || urls.length == 0) return null;
        long now = System.currentTimeMillis();
        long bestSpd = -1L;
        String winner = null;
        for (String x : urls) {
            if (x == null) continue;
            String host = hostOf(x);
            Long seenTime = (Long) hostSeenTimes.get(host);
            if (seenTime == null) continue;
            if (now - seenTime.longValue() > HOST_TTL_MS) { hostSeenTimes.remove(host); continue; }
            Long spd = (Long) hostSpeeds.get(host);
            long speed = (spd == null) ? 0L : spd.longValue();
            if (speed > bestSpd) { bestSpd = speed; winner = host; }
        }
        return winner;
    }
    
    /**
     * Returns the calling thread's own array, so it must not be shared across threads.
     */
    public static byte[] getBuffer() { return (byte[]) bufferHolder.get(); }

    /**
     * Each segment's SegmentDownloader fills its own queue while this thread drains the queues
     * strictly in segment order into out and tee, so the client receives bytes in sequence. It
     * returns the bytes written, and relay resumes from that point if the total falls short.
     */
    public final long relayParallel(OutputStream out, InputStream firstIn, String firstUrl, FileInfo info, long contentLength, CacheTee tee) {
        // Splits from the requested start offset (createdTime) over contentLength into [start,
        // end] pairs.
        long[][] ranges = ContentRangeValidator.split(info.createdTime, contentLength, parallelism);

        int count = ranges.length;

        ArrayBlockingQueue[] queues = new ArrayBlockingQueue[count];
        Throwable[] errs = new Throwable[count];
        HttpURLConnection[] outConns = new HttpURLConnection[count];
        AtomicBoolean done = new AtomicBoolean(false);
        AtomicInteger activeTasks = new AtomicInteger(0);

        // Returning 0 leaves the whole body to relay's resume logic, which fetches it from another
        // mirror.
        if (!SEGMENT_PERMITS.tryAcquire(count)) {
            return 0L;
        }

        long written = 0L;

        try {
            for (int i = 0; i < count; i++) {
                long[] range = ranges[i];
                long start = range[0];
                long end = range[1];

                boolean isFirst = (i == 0);

                // Holds at most six chunks, which bounds the memory each segment can buffer ahead
                // of the reader.
                ArrayBlockingQueue queue = new ArrayBlockingQueue(6);
                queues[i] = queue;

                // Segment 0 reuses the already-open stream and URL; later segments take
                // pickMirror(i) with i of 1 or more.
                String url = isFirst ? firstUrl : pickMirror(info.names, firstUrl, i);
                
                // Counted before submission; the finally block compares this with count to release
                // permits for segments never reached.
                activeTasks.incrementAndGet();
                try {
                    SEGMENT_POOL.execute(new SegmentDownloader(
                        this,
                        isFirst,
                        firstIn,
                        url,
                        start, end, outConns, i,
                        done, info, queue, errs
                    ));
                } catch (Throwable e) {
                    // A failed submission records the error, ends that segment's queue so the
                    // reader stops there, and returns its permit.
                    errs[i] = e;
                    queue.offer(EOF_MARKER);
                    SEGMENT_PERMITS.release();
                }
            }

            // 按段顺序转发，段结束即转到下一段，超时或段出错则停止
            read:
            for (int segment = 0; segment < count; segment++) {
                while (true) {
                    // A chunk gap longer than 15 s returns null and ends the whole transfer.
                    Object data = queues[segment].poll(15000L, TimeUnit.MILLISECONDS);
                    byte[] chunk = (byte[]) data;
                    
                    if (data == null || chunk == EOF_MARKER || chunk.length == 0) {
                        // A timeout or a failed segment stops everything, because a missing
                        // segment would leave a hole in the output; a clean end moves on to the
                        // next segment.
                        if (data == null || errs[segment] != null) {
                            break read;
                        }
                        break;
                    }
                    
                    out.write(chunk);
                    
                    written += chunk.length;
                    
                    if (tee != null) {
                        tee.write(chunk, 0, chunk.length);
                    }
                    
                    // Once bumpGeneration has moved past this request's g, it returns at once; the
                    // finally block still stops the segments.
                    if (info.count > 0 && info.count != generation) {
                        return written;
                    }
                }
            }
            
            out.flush();

        } catch (Throwable e) {
            CrashLogger.log("proxy", "并行中断：" + e);
        } finally {
            // done is shared with every SegmentDownloader.
            done.set(true);
            
            for (int i = 0; i < count; i++) {
                if (queues[i] != null) queues[i].offer(EOF_MARKER);
                // Disconnecting the segment connections recorded in outConns aborts downloads
                // still running and removes them from activeConnections.
                if (outConns[i] != null) {
                    try { outConns[i].disconnect(); } catch (Throwable ignored) {}
                    activeConnections.remove(outConns[i]);
                }
            }

            // Releases permits only for segments whose task was never submitted, for example when
            // the loop exits early.
            int pendingCloseCount = count - activeTasks.get();
            if (pendingCloseCount > 0) {
                SEGMENT_PERMITS.release(pendingCloseCount);
            }
        }

        return written;
    }

    // ========== 服务器核心 ==========
    public boolean isHealthy() {
        try {
            // Any exception while checking counts as unhealthy, so getInstance rebuilds the
            // server.
            return running && serverSocket != null && !serverSocket.isClosed() && serverSocket.getLocalPort() > 0;
        } catch (Throwable e) {
            return false;
        }
    }
    
    public int getPort() { return serverSocket.getLocalPort(); }
    public String getProxyUrl(String[] urls) throws Exception { return buildProxyUrl(urls, generation); }
    public String buildProxyUrl(String[] urls, int gen) throws Exception {
        StringBuilder builder = new StringBuilder();
        builder.append("http://127.0.0.1:").append(getPort());
        builder.append("/p?g=").append(gen);
        builder.append("&u=").append(URLEncoder.encode(urls[0], "UTF-8"));
        for (int i = 1; i < urls.length && i <= MAX_URLS; i++) {
            builder.append("&u").append(i + 1).append("=").append(URLEncoder.encode(urls[i], "UTF-8"));
        }
        return builder.toString();
    }

    public String[] sortByScore(String[] urls) {
        if (urls.length <= 1) return urls;
        // Sorts a copy so the caller's array keeps its order.
        String[] sorted = (String[]) urls.clone();
        Arrays.sort(sorted, new HostSpeedComparator(this));
        return sorted;
    }

    public String hostOf(String url) {
        // "unknown" is the shared marker for unparseable URLs; recordSpeed skips it.
        try { return new URL(url).getHost(); } catch (Exception e) { return "unknown"; }
    }

    /** 切换代线并断开所有活跃连接 */
    public int bumpGeneration() {
        // Requests carrying an older g stop at their next check in handleClient, relay or
        // relayParallel, and the loop below aborts transfers already in flight.
        int g = ++generation;
        try {
            // The set is backed by a ConcurrentHashMap, so iterating it while other threads add or
            // remove entries does not throw.
            for (HttpURLConnection c : (Set<HttpURLConnection>) activeConnections) {
                try { c.disconnect(); } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {
        }
        activeConnections.clear();
        return g;
    }

    /**
     * Prepares a request without connecting; it connects on the first call such as
     * getResponseCode. The caller owns the connection and must remove it from activeConnections
     * when done.
     */
    public HttpURLConnection openConnection2(String url, String range) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 4.5 s to connect matches the 4500 ms race deadline in handleClient; 10 s of read silence
        // raises an exception, which the relay loops treat as a break in the stream.
        conn.setConnectTimeout(4500);
        conn.setReadTimeout(10000);
        conn.setInstanceFollowRedirects(true);
        if (conn instanceof HttpsURLConnection) {
            SSLSocketFactory factory = WebApiClient.getSslSocketFactory();
            if (factory != null) {
                try {
                    ((HttpsURLConnection) conn).setSSLSocketFactory(factory);
                } catch (Throwable ignored) {}
            }
        }
        conn.setRequestProperty("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Safari/537.36");
        conn.setRequestProperty("Referer", "https://www.bilibili.com/");
        conn.setRequestProperty("Connection", "keep-alive");
        String cookie = WebApiClient.buildCookieHeader();
        // The session goes only to the site's own hosts and its CDN.
        String host = conn.getURL().getHost();
        if (cookie.length() > 0 && (host.endsWith(".bilibili.com") || host.endsWith(".bilivideo.com"))) {
            conn.setRequestProperty("Cookie", cookie);
        }
        // A null range fetches the whole resource.
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        try {
            activeConnections.add(conn);
        } catch (Throwable ignored) {}
        return conn;
    }

    @Override
    public void run() {
        // Accept errors are retried while running; stop closes the socket, so accept throws and
        // the loop exits.
        while (running) {
            Socket client = null;
            try {
                client = serverSocket.accept();
            } catch (Exception e) {
                if (!running) break;
                continue;
            }
            try {
                // When the pool rejects the task, the socket is closed so the client is not left
                // waiting.
                handlerPool.execute(new ClientTask(this, client));
            } catch (Throwable te) {
                try {
                    client.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Tries in order: disk cache, the cached winner host, the fastest recent host, then batched
     * races; the first 2xx connection is passed to relay, and a 502 is sent if every line fails.
     */
    public void handleClient(Socket client) throws Exception {
        FileInfo info = parseRequest(client);
        try { 
            // Clears any read timeout so a long transfer is not cut by the client socket.
            client.setSoTimeout(0);
        } catch (Throwable ignored) {}

        if (info == null || info.names == null || info.names.length == 0) return;
        // A request tagged with an old generation is closed without a response.
        if (info.count > 0 && info.count != generation) {
            try { 
                client.close();
            } catch (Exception ignored) {}
            return;
        }

        // The client's raw Range value, forwarded unchanged to upstream.
        String range = info.path;

        // 尝试从磁盘缓存读取
        if (!info.selected && DiskCache.isCacheable(info.createdTime, info.modifiedTime)) {
            // bytes=100-199 expects 100 bytes; an open-ended range gives -1.
            long expectedLength = info.modifiedTime > 0 ? (info.modifiedTime - info.createdTime + 1) : -1L;
            String cp = DiskCache.cacheKey(info.names[0]);
            File cached = DiskCache.getCachedFile(cp, info.createdTime, info.modifiedTime, expectedLength);
            if (cached != null) {
                try {
                    OutputStream out = client.getOutputStream();
                    // If writeRange fails, it falls through to the network path.
                    if (DiskCache.writeRange(cached, info.createdTime, info.modifiedTime, out)) {
                        CrashLogger.log("cache", "磁盘命中 " + (cached.length() / 1024) + "KB");
                        return;
                    }
                } catch (Throwable ignored) {}
            }
        }
        String cacheKey = toCacheKey(info.names[0]);
        String winnerHost = (String) winnerCache.get(cacheKey);
        if (winnerHost != null) {
            // Only the first URL on the winner host is tried; a non-2xx status or an error drops
            // the cache entry, and the break below goes on to the race.
            for (int i = 0; i < info.names.length; i++) {
                String name = info.names[i];
                if (name == null || !winnerHost.equals(hostOf(name))) continue;
                HttpURLConnection conn = null;
                boolean connected = false;
                try {
                    conn = openConnection2(name, range);
                    int responseCode = conn.getResponseCode();
                    if (responseCode < 200 || responseCode >= 300) {
                        winnerCache.remove(cacheKey);
                    } else {
                        connected = true;
                        // relay now owns conn, and connected keeps the finally block from
                        // disconnecting it.
                        relay(client, conn, name, info);
                        return;
                    }
                } catch (Exception e) {
                    winnerCache.remove(cacheKey);
                } finally {
                    if (conn != null && !connected) {
                        try { conn.disconnect(); } catch (Exception ignored) {}
                    }
                }
                break;
            }
        }

        // 没有缓存的胜出线路时，优先尝试近期用过且速度最快的主机
        if (winnerHost == null) {
            // Skipped whenever a winner was cached, even if that winner just failed.
            String firstPick = fastestHost(info.names);
            if (firstPick != null) {
                // 在 names 中找到该主机对应的完整地址
                for (int i = 0; i < info.names.length; i++) {
                    String candidate = info.names[i];
                    if (candidate == null) continue;
                    if (!firstPick.equals(hostOf(candidate))) continue;
                    HttpURLConnection conn = null;
                    boolean isFirstGood = false;
                    try {
                        conn = openConnection2(candidate, range);
                        int responseCode = conn.getResponseCode();
                        if (responseCode >= 200 && responseCode < 300) {
                            isFirstGood = true;
                        }
                        if (isFirstGood) {
                            markHostSeen(firstPick);
                            relay(client, conn, candidate, info);
                            return;
                        }
                    } catch (Exception e) {
                        // 首选线路失败，降级为并行竞速
                    } finally {
                        if (conn != null && !isFirstGood) {
                            try { conn.disconnect(); } catch (Exception ignored) {}
                        }
                    }
                    // Only one URL of the fastest host is tried before falling back to the race.
                    break;
                }
            }
        }

        // 每批最多 3 条线路并行竞速
        String[] ordered = sortByScore(info.names);
        // One queue serves all batches; drainRace before each batch disconnects late results from
        // the previous one.
        LinkedBlockingQueue queue = new LinkedBlockingQueue();
        // Shared by every ConnectTask and set once the race is over.
        AtomicBoolean cancel = new AtomicBoolean(false);
        HttpURLConnection winnerConn = null;
        String winnerUrl = null;
        int batchStart = 0;
        while (batchStart < ordered.length) {
            // Example: 7 URLs run as [0,3), [3,6) and [6,7).
            int batchEnd = Math.min(batchStart + 3, ordered.length);
            drainRace(queue);
            for (int i = batchStart; i < batchEnd; i++) {
                String candidate = ordered[i];
                raceExecutor.execute(new ConnectTask(this, candidate, info, cancel, i, range, queue));
            }
            int expectedResults = batchEnd - batchStart;
            // Each batch gets 4.5 s in total; a timeout moves on to the next batch.
            long deadline = System.currentTimeMillis() + 4500;
            while (expectedResults > 0) {
                long remainingTimeout = deadline - System.currentTimeMillis();
                if (remainingTimeout <= 0) break;
                RaceResult result = (RaceResult) queue.poll(remainingTimeout, TimeUnit.MILLISECONDS);
                if (result == null) break; 
                expectedResults--;  
                // The first result carrying a connection wins; failures only lower the count still
                // expected.
                if (result.conn != null) {  
                    winnerUrl = result.name;
                    CrashLogger.log("proxy", "竞速胜出 "  + hostOf(winnerUrl));
                    winnerConn = result.conn;  
                    break;
                }
                if (result.err != null) {
                    CrashLogger.log("proxy", "线路失败 " + hostOf(result.name) + "：" + result.err);
                }
            }  
            if (winnerConn != null) break;
            batchStart = batchEnd;
        }
        // Signals the remaining racers to stop and disconnects results already queued, so losing
        // connections are not leaked.
        cancel.set(true);
        drainRace(queue);
        if (winnerConn == null) {
            // Reports the failure to the client as a 502 with a short body.
            OutputStream out = client.getOutputStream();
            byte[] body = "all lines failed".getBytes("UTF-8");
            out.write(("HTTP/1.1 502 Bad Gateway\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            out.write(body);
            out.flush();
            return;
        }
        if (winnerCache.size() > 256) {
            winnerCache.clear();
        }
        // The next request for this resource goes straight to this host.
        winnerCache.put(cacheKey, hostOf(winnerUrl));
        markHostSeen(hostOf(winnerUrl));

        relay(client, winnerConn, winnerUrl, info);
    }

    /**
     * Sends a status line and headers built from the upstream response, then streams the body.
     * When the request qualifies it uses parallel segments, tees bytes into the disk cache, and
     * resumes from unused mirrors after a break. selfClosed tells the outer finally whether the
     * inner one left the original connection open for keep-alive.
     */
    public final void relay(Socket client, HttpURLConnection conn, String url, FileInfo info) throws Exception {
        boolean[] selfClosed = new boolean[]{false};
        try {
            // getContentLength returns -1 when the length is unknown or too large for an int.
            long contentLength = conn.getContentLength();
            String contentRange = conn.getHeaderField("Content-Range");
            String contentType = conn.getContentType();
            OutputStream out = client.getOutputStream();
            StringBuilder header = new StringBuilder();
            int statusCode = conn.getResponseCode();
            // Any non-2xx status is sent as 200, and the reason phrase follows the status.
            if (statusCode < 200 || statusCode >= 300) statusCode = 200;
            String reason = (statusCode == 206) ? "Partial Content" : "OK";

            header.append("HTTP/1.1 ").append(statusCode).append(' ').append(reason).append("\r\n");
            if (contentLength >= 0) header.append("Content-Length: ").append(contentLength).append("\r\n");
            if (contentRange != null) header.append("Content-Range: ").append(contentRange).append("\r\n");
            if (contentType != null) header.append("Content-Type: ").append(contentType).append("\r\n");
            // Connection: close means each client connection serves exactly one response.
            header.append("Accept-Ranges: bytes\r\nConnection: close\r\n\r\n");

            out.write(header.toString().getBytes("UTF-8"));
            out.flush();
            CacheWriter cacheWriter = null;
            // Caches only lengths in (0, 48 MiB], since 48L << 20 is 50,331,648 bytes, and only
            // for 200 or 206 on non-suffix ranges.
            if (!info.selected && DiskCache.isCacheable(info.createdTime, info.modifiedTime) && contentLength > 0 && contentLength <= (48L << 20) && (statusCode == 200 || statusCode == 206)) {
                String cp = DiskCache.cacheKey(info.names[0]);
                cacheWriter = DiskCache.openWriter(cp, info.createdTime, info.modifiedTime);
            }
            byte[] buffer = getBuffer();
            long startTime = System.currentTimeMillis();
            InputStream in;
            if (conn.getResponseCode() >= 400) {
                in = conn.getErrorStream();
            } else {
                in = conn.getInputStream();
            }
            CacheTee tee = (cacheWriter != null) ? CacheTee.wrap(cacheWriter) : null;

            // URLs already used or failed are never picked again for a resume.
            HashSet dead = new HashSet();
            if (url != null) dead.add(url); // 已用过的线路
            // Caps resume attempts at the number of mirrors; each attempt uses one.
            int remainingUrls = info.names.length;
            long written = 0L;

            // Parallel mode needs a 206, a non-suffix range, a length the validator accepts,
            // parallelism of at least 2 and enough free permits.
            if (statusCode == 206 && !info.selected &&
                ContentRangeValidator.isValid(contentLength, info.names.length) && parallelism >= 2 && SEGMENT_PERMITS.availablePermits() >= parallelism) {
                written = relayParallel(out, in, url, info, contentLength, tee);
                CrashLogger.log("proxy", "并行 " + parallelism + " 段 · " + written / 1024 + "KB/" + contentLength / 1024 + "KB");
                try {
                    in.close();
                } catch (Throwable ignored) {}
                // 未传完的部分交给下面的续传逻辑
                in = new ByteArrayInputStream(new byte[0]);
            }

            // Tracks the connection being read, which changes after each successful resume.
            HttpURLConnection current = conn;
            try {
                while (running) {
                    if (info.count > 0 && info.count != generation) break;
                    int read = -1;
                    try {
                        // Read errors are swallowed so a broken stream is handled like end of
                        // stream and triggers a resume.
                        read = in.read(buffer);
                    } catch (Exception ignored) {}

                    if (read > 0) {
                        out.write(buffer, 0, read);
                        written += read;
                        if (tee != null) tee.write(buffer, 0, read);
                        continue;
                    }

                    // 断流：换一条未用过的线路从已传位置续传
                    String next = null;
                    // Resumes only when the length is known and not yet reached. Example: start
                    // 1000 with 300 bytes written asks the next mirror for bytes=1300-.
                    if (contentLength > 0 && written < contentLength && remainingUrls > 0) {
                        for (String candidate : info.names) {
                            // Takes the first unused mirror in request order.
                            if (candidate != null && !dead.contains(candidate)) {
                                next = candidate;
                                break;
                            }
                        }
                    }
                    if (next == null) break;

                    long resumeFrom = info.createdTime + written;
                    HttpURLConnection newConn = null;
                    Exception failure = null;
                    try {
                        newConn = openConnection2(next, "bytes=" + resumeFrom + "-");
                        int code = newConn.getResponseCode();
                        if (code == 200 || code == 206) {
                            InputStream newIn = (code >= 400) ? newConn.getErrorStream() : newConn.getInputStream();
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (Exception ignored) {}
                            }
                            try {
                                current.disconnect();
                            } catch (Exception ignored) {}
                            // The old connection is dropped before switching to the new stream.
                            activeConnections.remove(current);
                            current = newConn;
                            in = newIn;
                            dead.add(next);
                            remainingUrls--;
                            CrashLogger.log("proxy", "断流续传 " + hostOf(next) + " 从 " + resumeFrom
                                    + " 继续（已传 " + written + "/" + contentLength + ")");
                            continue;
                        }
                        // Any other status counts as a failed resume.
                        throw new Exception("HTTP " + code);
                    } catch (Exception e) {
                        failure = e;
                    }
                    if (newConn != null) {
                        try {
                            newConn.disconnect();
                        } catch (Exception ignored) {}
                        activeConnections.remove(newConn);
                    }
                    // A failed mirror is marked dead too; the next pass reads the old ended stream
                    // again, gets nothing and tries the next mirror.
                    dead.add(next);
                    remainingUrls--;
                    CrashLogger.log("proxy", "续传失败 " + hostOf(next) + "：" + failure.getMessage());
                }

                out.flush();
                long elapsed = System.currentTimeMillis() - startTime;
                WebApiClient.updateBandwidth(written, elapsed);
                // Speed is credited to the first URL's host even when later bytes came from
                // resumed mirrors.
                recordSpeed(hostOf(url), written, elapsed);
            } finally {
                // Complete only when the length is known and written exactly matches it.
                boolean complete = contentLength > 0 && written == contentLength;
                selfClosed[0] = complete;
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {}
                }
                // A complete transfer leaves the connection undisconnected so keep-alive can reuse
                // it; otherwise it is torn down.
                if (!complete) {
                    try {
                        current.disconnect();
                    } catch (Exception ignored) {}
                }
                activeConnections.remove(current);
                try {
                    out.close();
                } catch (Exception ignored) {}
                if (tee != null) {
                    // Tells the tee whether the full length was relayed.
                    tee.finish(complete);
                }
            }
        } finally {
            // The original connection is disconnected unless the transfer completed; after a
            // resume it was already disconnected in the loop.
            if (!selfClosed[0]) {
                try {
                    conn.disconnect();
                } catch (Exception ignored) {}
            }
            activeConnections.remove(conn);
        }
    }

    /**
     * Reads the request line and headers up to the blank line; only GET is accepted, and the last
     * Range header wins.
     */
    public FileInfo parseRequest(Socket client) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
        String requestLine = in.readLine();
        if (requestLine == null || !requestLine.startsWith("GET ")) return null;
        String rangeFromHeader = null;
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isEmpty()) break;
            // Matches Range: case-insensitively.
            if (line.regionMatches(true, 0, "Range:", 0, 6)) rangeFromHeader = line.substring(6).trim();
        }
        ArrayList urls = new ArrayList();
        String firstUrl = getQueryParam(requestLine, "u=");
        if (firstUrl != null && !firstUrl.isEmpty()) urls.add(firstUrl);
        for (int i = 2; i <= MAX_URLS; i++) {
            String urlI = getQueryParam(requestLine, "u" + i + "=");
            if (urlI != null && !urlI.isEmpty()) urls.add(urlI);
        }
        // g is read before the empty check, but a request without any u still returns null.
        String genParam = getQueryParam(requestLine, "g=");
        if (urls.isEmpty()) return null;
        FileInfo info = new FileInfo();

        info.names = (String[]) urls.toArray(new String[urls.size()]);
        info.path = rangeFromHeader;
        // 0 means no generation check, because the checks elsewhere only act when count is above
        // 0.
        info.count = 0;
        if (genParam != null) {
            try {
                info.count = Integer.parseInt(genParam.trim());
            } catch (Exception e) {
                info.count = 0;
            }
        }
        
        // createdTime holds the range start and modifiedTime holds the inclusive end, or -1 when
        // the range is open.
        info.createdTime = 0;
        info.modifiedTime = -1;
        info.selected = false;
        
        if (rangeFromHeader != null) {
            String time_str = rangeFromHeader.trim();
            if (time_str.regionMatches(true, 0, "bytes=", 0, 6)) {
                time_str = time_str.substring(6);
                int dash_idx = time_str.indexOf('-');
                if (dash_idx >= 0) {
                    // A suffix range such as bytes=-500 sets selected, which skips the disk cache,
                    // caching and parallel mode, and forwards the header as is.
                    if (dash_idx == 0) {
                        info.selected = true;
                        return info;
                    }
                    try {
                        // bytes=1000-1999 gives 1000 and 1999; bytes=1000- gives 1000 and -1; a
                        // bad number falls back to 0 or -1.
                        info.createdTime = Long.parseLong(time_str.substring(0, dash_idx).trim());
                    } catch (Exception e) {
                        info.createdTime = 0;
                    }
                    String end_str = time_str.substring(dash_idx + 1).trim();
                    if (!end_str.isEmpty()) {
                        try {
                            info.modifiedTime = Long.parseLong(end_str);
                        } catch (Exception e) {
                            info.modifiedTime = -1;
                        }
                    }
                }
            }
        }
        return info;
    }
    
    /**
     * Accepts a key only when '?' or '&' comes right before it, so g= is not found inside xg=; the
     * value runs to the next '&' or space. Example: GET /p?g=3&u=a%2Fb HTTP/1.1 with key u= gives
     * a/b, and a missing key gives null.
     */
    public String getQueryParam(String request, String key) {
        int idx = 0;
        while (true) {
            idx = request.indexOf(key, idx);
            if (idx < 0) break;
            if (idx == 0) break;
            char prev = request.charAt(idx - 1);
            if (prev == '?' || prev == '&') break;
            idx++;
        }
        if (idx < 0) return null;
        int start = idx + key.length();
        int end = request.indexOf(' ', start);
        int amp = request.indexOf('&', start);
        if (amp > 0 && (end < 0 || amp < end)) end = amp;
        String value = (end > 0) ? request.substring(start, end) : request.substring(start);
        // If decoding fails, the raw text is returned.
        try { value = URLDecoder.decode(value, "UTF-8"); } catch (Exception ignored) {}
        return value;
    }

    /**
     * Runs the accept loop on its own named thread.
     */
    public void start2() {
        java.lang.Thread proxyThread = new java.lang.Thread(this, "bili-proxy");
        proxyThread.start();
    }

    /**
     * The winner and speed maps are static, so clearing them resets choices for any later instance
     * too; the static segment and log pools stay running.
     */
    public void stop() {
        running = false;
        synchronized (ProxyServer.class) {
            // Only clears the singleton if it still points at this server.
            if (INSTANCE == this) { INSTANCE = null; instanceRefs = 0; }
        }
        try { serverSocket.close(); } catch (Exception ignored) {}
        try { raceExecutor.shutdownNow(); } catch (Exception ignored) {}
        try { handlerPool.shutdownNow(); } catch (Exception ignored) {}
        winnerCache.clear();
        hostSpeeds.clear();
    }

    public static synchronized void releaseInstance(ProxyServer server) {
        if (instanceRefs > 0) instanceRefs--;
    }

    /**
     * Empties the race queue without blocking and disconnects any connection a result carries.
     */
    private static void drainRace(LinkedBlockingQueue queue) {
        Object o;
        while ((o = queue.poll()) != null) {
            RaceResult r = (RaceResult) o;
            if (r.conn != null) {
                try { r.conn.disconnect(); } catch (Throwable ignored) {}
                activeConnections.remove(r.conn);
            }
        }
    }

}
