/*
 * Runs a loopback HTTP server on an OS-chosen port for HLS playback. The constructor binds the
 * socket and starts an accept thread, which hands each connection to a bounded pool running
 * handleConnection. A request whose path contains /m3u8 fetches an upstream playlist from up to
 * five candidate URLs, rewrites every entry to point back at this server, and caches the result
 * for under a second. Any other request streams one upstream resource with a fixed User-Agent and
 * Referer, passing Range through. Every URL built here carries the static generation as g;
 * bumpGeneration increments it, clears the caches and closes open connections, so requests with an
 * older g get 410.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 本地HTTP代理服务器：转发HLS播放列表和分片请求，并为上游请求添加Referer/User-Agent头
 */
public class LiveProxyServer implements Runnable {

    /**
     * A cached rewritten playlist is reused only while less than 900 ms old.
     */
    public static final long CACHE_TTL_MS = 900L;
    /**
     * Maps originOf(url), which is host plus path, to the host of the playlist URL that answered;
     * written in servePlaylist and exposed only through getHostCache.
     */
    public static final ConcurrentHashMap hostCache = new ConcurrentHashMap();
    /**
     * Holds rewritten playlist bytes, keyed by the first candidate URL after sorting; cleared on
     * every generation bump.
     */
    public static final ConcurrentHashMap segmentCache = new ConcurrentHashMap();
    /**
     * Time in milliseconds at which each segmentCache entry was stored, under the same key.
     */
    public static final ConcurrentHashMap timestampCache = new ConcurrentHashMap();

    /**
     * Server returned by getInstance; it is replaced once it stops running.
     */
    public static volatile LiveProxyServer instance;
    /**
     * Port of the most recently bound socket; static so the static helpers rewritePlaylist and
     * toProxyUrl can build loopback URLs.
     */
    public static volatile int port;
    /**
     * Starts at 1, so any URL built here has a positive g, which is what the staleness check in
     * handleConnection requires.
     */
    public static volatile int generation = 1;

    /**
     * Cleared by stop or by a failed bind; this ends the accept loop and makes getInstance build a
     * new server.
     */
    public volatile boolean running = true;
    public ServerSocket serverSocket;
    public final ExecutorService executor;
    /**
     * Sockets currently inside handleConnection, kept so bumpGeneration can close them
     * mid-transfer.
     */
    public final Set activeSockets = Collections.newSetFromMap(new ConcurrentHashMap());

    public LiveProxyServer() {
        AtomicInteger threadCounter = new AtomicInteger();
        // The pool has 12 core threads, up to 28 threads and 48 queue slots; when all are full,
        // DiscardOldestPolicy drops the oldest queued connection task to admit the new one.
        executor = new ThreadPoolExecutor(12, 28, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue(48), new LiveProxyThreadFactory(this, threadCounter), new ThreadPoolExecutor.DiscardOldestPolicy());
        int attempt;
        for (attempt = 0; attempt < 3 && running; attempt++) {
            try {
                serverSocket = new ServerSocket(0, 256, InetAddress.getByName("127.0.0.1"));
                port = serverSocket.getLocalPort();
                break;
            } catch (Exception ex) {
                serverSocket = null;
                if (attempt < 2) {
                    try {
                        Thread.sleep((attempt + 1) * 40L);
                    } catch (InterruptedException ex2) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
        // The accept thread starts only after a successful bind; otherwise running goes false, so
        // isServing reports false and the next getInstance call tries again.
        if (serverSocket != null) {
            Thread thread = new Thread(this, "live-proxy-accept");
            thread.setDaemon(true);
            thread.start();
        } else {
            running = false;
        }
    }

    /**
     * Synchronized so that concurrent callers cannot each build a server.
     */
    public static synchronized LiveProxyServer getInstance() {
        if (instance == null || !instance.running) {
            instance = new LiveProxyServer();
        }
        return instance;
    }

    public int getGeneration() {
        return generation;
    }

    /**
     * Iterates over a copy of activeSockets because handleConnection removes entries concurrently;
     * closing a socket makes its worker fail and clean up. Returns the new generation.
     */
    public int bumpGeneration() {
        generation++;
        segmentCache.clear();
        timestampCache.clear();
        try {
            for (Iterator iterator = new ArrayList(activeSockets).iterator(); iterator.hasNext();) {
                Socket socket = (Socket) iterator.next();
                closeQuietly(socket);
            }
        } catch (Throwable ignored) {
        }
        activeSockets.clear();
        return generation;
    }

    public boolean isServing() {
        return serverSocket != null && running;
    }

    public String buildSingleM3u8Url(String url) {
        return buildM3u8Url(new String[]{url});
    }

    /**
     * The first URL becomes u and up to four more become u2 to u5, since index stops at 4;
     * anything past five is dropped. For example, three URLs give /m3u8?u=A&u2=B&u3=C&g=1. An
     * empty or null array returns null.
     */
    public String buildM3u8Url(String[] urls) {
        if (urls == null || urls.length == 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder("http://127.0.0.1:");
        builder.append(port);
        builder.append("/m3u8?u=");
        builder.append(urlEncode(urls[0]));
        for (int index = 1; index < urls.length && index <= 4; index++) {
            builder.append("&u");
            builder.append(index + 1);
            builder.append("=");
            builder.append(urlEncode(urls[index]));
        }
        builder.append("&g=").append(generation);
        return builder.toString();
    }

    @Override
    public void run() {
        // Accept errors are ignored while running; stop closes the server socket, which makes
        // accept throw and the loop exit.
        while (running) {
            try {
                Socket socket = serverSocket.accept();
                executor.execute(new ConnectionTask(this, socket));
            } catch (Exception ex) {
                if (!running) {
                    break;
                }
            }
        }
    }

    /**
     * Reads the request line and headers, keeping only Range, then dispatches on the path. Failure
     * modes: a read slower than 9 s returns 408, a stale g returns 410 and a missing u returns
     * 400; any other failure just closes the socket. The finally block always deregisters the
     * socket, disconnects any upstream connection that proxySegment returned, and closes the
     * socket.
     */
    public void handleConnection(Socket socket) {
        activeSockets.add(socket);
        HttpURLConnection connection = null;
        try {
            socket.setSoTimeout(9000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String firstLine = reader.readLine();
            if (firstLine == null) {
                return;
            }
            String range = null;
            while (true) {
                String line = reader.readLine();
                if (line == null || line.isEmpty()) {
                    break;
                }
                // Matches the header name case-insensitively, and substring(6) strips the name;
                // for example, "range: bytes=0-99" gives "bytes=0-99".
                if (line.regionMatches(true, 0, "Range:", 0, 6)) {
                    range = line.substring(6).trim();
                }
            }
            // A missing or unparsable g leaves -1, which skips the check, so only a positive g
            // that differs from the current generation is rejected.
            int requestedGeneration = -1;
            try {
                String genStr = getQueryParam(firstLine, "g=");
                if (genStr != null) {
                    requestedGeneration = Integer.parseInt(genStr.trim());
                }
            } catch (Throwable ignored) {
            }
            if (requestedGeneration > 0 && requestedGeneration != generation) {
                writeResponse(socket, 410, "text/plain", "stale generation".getBytes("UTF-8"));
                return;
            }
            String primaryUrl = getQueryParam(firstLine, "u=");
            if (primaryUrl == null || primaryUrl.length() == 0) {
                writeResponse(socket, 400, "text/plain", "missing url".getBytes("UTF-8"));
                return;
            }
            // The test checks the whole request line, query included, for /m3u8; every other path
            // is proxied as a segment.
            if (firstLine.contains("/m3u8")) {
                servePlaylist(socket, firstLine, primaryUrl);
            } else {
                connection = proxySegment(socket, primaryUrl, range);
            }
        } catch (SocketTimeoutException ex) {
            try {
                writeResponse(socket, 408, "text/plain", "timeout".getBytes("UTF-8"));
            } catch (Throwable ignored) {
            }
        } catch (Throwable ex) {
            closeQuietly(socket);
        } finally {
            activeSockets.remove(socket);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable ignored) {
                }
            }
            closeQuietly(socket);
        }
    }

    /**
     * Closing the server socket unblocks accept, and shutdownNow interrupts the pool's running
     * workers.
     */
    public void stop() {
        running = false;
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (Throwable ignored) {
        }
        executor.shutdownNow();
    }

    public void servePlaylist(Socket socket, String requestLine, String url) throws Exception {
        // Candidates are ordered by MapKeyComparator, and the first one after sorting is the cache
        // key.
        String[] urls = sortedCopy(extractUrls(requestLine));
        if (urls.length == 0) {
            urls = new String[]{url};
        }
        String key = urls[0];
        Long timestamp = (Long) timestampCache.get(key);
        byte[] data = (byte[]) segmentCache.get(key);
        // A cache hit needs both the bytes and their timestamp, stored less than CACHE_TTL_MS ago.
        if (data != null && timestamp != null && System.currentTimeMillis() - timestamp < CACHE_TTL_MS) {
            writeResponse(socket, 200, "application/vnd.apple.mpegurl", data);
            return;
        }
        byte[] body = null;
        String chosen = null;
        // Candidates are tried in sorted order; the first non-empty body containing #EXTM3U wins,
        // and per-candidate errors are swallowed so the next URL is tried.
        for (int index = 0; index < urls.length; index++) {
            String candidate = urls[index];
            try {
                byte[] response = fetchBytes(candidate, 9000);
                if (response != null && response.length > 0) {
                    String text = new String(response, "UTF-8");
                    if (text.contains("#EXTM3U")) {
                        body = response;
                        chosen = candidate;
                        break;
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        if (body == null) {
            writeResponse(socket, 502, "text/plain", "playlist unavailable".getBytes("UTF-8"));
            return;
        }
        // 缓存改写后的播放列表，使缓存命中时同样返回代理地址
        byte[] rewritten = rewritePlaylist(new String(body, "UTF-8"), chosen).getBytes("UTF-8");
        segmentCache.put(key, rewritten);
        timestampCache.put(key, System.currentTimeMillis());
        // Records which host served the playlist, keyed by origin without scheme or query.
        String resolvedHost = extractHost(chosen);
        if (resolvedHost != null && !resolvedHost.isEmpty()) {
            hostCache.put(originOf(chosen), resolvedHost);
        }
        writeResponse(socket, 200, "application/vnd.apple.mpegurl", rewritten);
    }

    /**
     * Returns the connection so handleConnection can disconnect it. An upstream status of 400 or
     * more is relayed as that status with a short text body. Otherwise the upstream status code is
     * echoed with the reason OK, Content-Range is copied so 206 partial replies stay valid, and no
     * Content-Length is sent, so the body ends when the socket closes.
     */
    public HttpURLConnection proxySegment(Socket socket, String url, String range) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(6000);
        connection.setReadTimeout(9000);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Safari/537.36");
        connection.setRequestProperty("Referer", "https://www.bilibili.com/");
        connection.setRequestProperty("Accept", "*/*");
        if (range != null && range.length() > 0) {
            connection.setRequestProperty("Range", range);
        }
        int responseCode = connection.getResponseCode();
        String contentType = connection.getContentType();
        if (contentType == null || contentType.length() == 0) {
            // Falls back to MPEG-TS when upstream gives no Content-Type.
            contentType = "video/mp2t";
        }
        if (responseCode >= 400) {
            writeResponse(socket, responseCode, "text/plain", ("upstream " + responseCode).getBytes("UTF-8"));
            return connection;
        }
        StringBuilder headers = new StringBuilder();
        headers.append("HTTP/1.1 ");
        headers.append(responseCode);
        headers.append(" OK\r\n");
        headers.append("Content-Type: ");
        headers.append(contentType);
        headers.append("\r\n");
        headers.append("Accept-Ranges: bytes\r\n");
        headers.append("Connection: close\r\n");
        String contentRange = connection.getHeaderField("Content-Range");
        if (contentRange != null) {
            headers.append("Content-Range: ");
            headers.append(contentRange);
            headers.append("\r\n");
        }
        headers.append("\r\n");
        OutputStream outputStream = socket.getOutputStream();
        outputStream.write(headers.toString().getBytes("UTF-8"));
        InputStream inputStream = connection.getInputStream();
        // Copies through a 256 KiB buffer until end of stream or a closed client socket. Copying
        // also stops once 25 s have passed since the transfer began, a limit checked after each
        // write.
        byte[] buffer = new byte[262144];
        long transferStart = System.currentTimeMillis();
        int read;
        while ((read = inputStream.read(buffer)) != -1 && !socket.isClosed() && socket.isConnected()) {
            outputStream.write(buffer, 0, read);
            if (System.currentTimeMillis() - transferStart > 25000L) {
                break;
            }
        }
        outputStream.flush();
        try {
            inputStream.close();
        } catch (Throwable ignored) {
        }
        return connection;
    }

    /**
     * Reads the error stream when the status is 400 or more, so callers receive error bodies too;
     * servePlaylist rejects them unless they contain #EXTM3U. A null stream yields an empty array,
     * and the connection is always disconnected.
     */
    public byte[] fetchBytes(String url, int timeout) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Safari/537.36");
        connection.setRequestProperty("Referer", "https://www.bilibili.com/");
        connection.setRequestProperty("Accept", "*/*");
        try {
            InputStream inputStream = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            if (inputStream != null) {
                byte[] buffer = new byte[32768];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                inputStream.close();
            }
            return output.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The reason phrase is OK only for 200 and ERR otherwise; Content-Length plus Connection:
     * close lets the client know where the body ends.
     */
    public void writeResponse(Socket socket, int status, String contentType, byte[] body) throws Exception {
        StringBuilder headers = new StringBuilder();
        headers.append("HTTP/1.1 ").append(status).append(' ').append(status == 200 ? "OK" : "ERR").append("\r\n");
        headers.append("Content-Type: ").append(contentType).append("\r\n");
        headers.append("Content-Length: ").append(body.length).append("\r\n");
        headers.append("Cache-Control: no-store\r\n");
        headers.append("Connection: close\r\n\r\n");
        OutputStream outputStream = socket.getOutputStream();
        outputStream.write(headers.toString().getBytes("UTF-8"));
        outputStream.write(body);
        outputStream.flush();
    }

    public void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns an empty string for a malformed URL.
     */
    public static String extractHost(String url) {
        try {
            return new URL(url).getHost();
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Collects u, then u2 to u5, skipping missing or empty values; this mirrors what buildM3u8Url
     * emits.
     */
    public static String[] extractUrls(String requestLine) {
        List urls = new ArrayList();
        String primary = getQueryParam(requestLine, "u=");
        if (primary != null && primary.length() > 0) {
            urls.add(primary);
        }
        for (int index = 2; index <= 5; index++) {
            String candidate = getQueryParam(requestLine, "u" + index + "=");
            if (candidate != null && candidate.length() > 0) {
                urls.add(candidate);
            }
        }
        return (String[]) urls.toArray(new String[urls.size()]);
    }

    /**
     * Clones first so the caller's array keeps its order.
     */
    public static String[] sortedCopy(String[] urls) {
        String[] sorted = urls.clone();
        Arrays.sort(sorted, new MapKeyComparator());
        return sorted;
    }

    /**
     * A name counts only at the start of the line or right after ? or &, and its value runs to the
     * next space, &, CR or LF. For example, in "GET /seg?u=X&g=3 HTTP/1.1", name g= gives "3".
     * Encoded URLs carry & as %26, so they are not cut short. Returns null when the name is
     * absent.
     */
    public static String getQueryParam(String requestLine, String name) {
        int start = 0;
        while (true) {
            start = requestLine.indexOf(name, start);
            if (start < 0) {
                break;
            }
            if (start == 0 || requestLine.charAt(start - 1) == '?' || requestLine.charAt(start - 1) == '&') {
                break;
            }
            start++;
        }
        if (start < 0) {
            return null;
        }
        int valueStart = start + name.length();
        int valueEnd = valueStart;
        while (valueEnd < requestLine.length()) {
            char current = requestLine.charAt(valueEnd);
            if (current == ' ' || current == '&' || current == '\r' || current == '\n') {
                break;
            }
            valueEnd++;
        }
        return urlDecode(requestLine.substring(valueStart, valueEnd));
    }

    /**
     * Uses form encoding, so spaces become +; on failure the value is returned unchanged.
     */
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception ex) {
            return value;
        }
    }

    public static String urlDecode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception ex) {
            return value;
        }
    }

    public static String originOf(String url) {
        try {
            URL parsed = new URL(url);
            String path = parsed.getPath();
            return parsed.getHost() + (path == null ? "" : path);
        } catch (Throwable ignored) {
            return url;
        }
    }

    /**
     * Splits on LF or CRLF and always emits LF. Blank lines and tags pass through, except that a
     * URI attribute in #EXT-X-KEY or #EXT-X-MAP is rewritten to a /seg proxy URL. Other lines are
     * resolved against baseUrl. If the playlist contains #EXT-X-STREAM-INF anywhere, it is a
     * master playlist and its entries become /m3u8 URLs, so variant playlists are rewritten too;
     * otherwise they become /seg URLs.
     */
    public static String rewritePlaylist(String playlist, String baseUrl) {
        StringBuilder builder = new StringBuilder();
        String[] lines = playlist.split("\\r?\\n");
        boolean master = playlist.contains("#EXT-X-STREAM-INF");
        for (int index = 0; index < lines.length; index++) {
            String line = lines[index].trim();
            if (line.length() == 0) {
                builder.append(lines[index]);
            } else if (line.startsWith("#")) {
                if ((line.startsWith("#EXT-X-KEY") || line.startsWith("#EXT-X-MAP")) && line.contains("URI=\"")) {
                    // Adding 5 skips past URI=" to the first character of the value, and end is
                    // its closing quote; a missing closing quote leaves the line unchanged.
                    int start = line.indexOf("URI=\"") + 5;
                    int end = line.indexOf('"', start);
                    if (start >= 5 && end > start) {
                        String keyUrl = resolveUrl(line.substring(start, end), baseUrl);
                        line = line.substring(0, start) + toProxyUrl(keyUrl) + line.substring(end);
                    }
                }
                builder.append(line);
            } else if (master) {
                builder.append("http://127.0.0.1:" + port + "/m3u8?u=" + urlEncode(resolveUrl(line, baseUrl)) + "&g=" + generation);
            } else {
                builder.append(toProxyUrl(resolveUrl(line, baseUrl)));
            }
            builder.append('\n');
        }
        return builder.toString();
    }

    /**
     * The /seg path sends the request down the segment branch of handleConnection, with the
     * current generation attached.
     */
    public static String toProxyUrl(String url) {
        return "http://127.0.0.1:" + port + "/seg?u=" + urlEncode(url) + "&g=" + generation;
    }

    public static String resolveUrl(String url, String baseUrl) {
        try {
            return new URL(new URL(baseUrl), url).toString();
        } catch (Exception ex) {
            return url;
        }
    }

    public static ConcurrentHashMap getHostCache() {
        return hostCache;
    }
}
