/*
 * Static client for the video site's web API and holder of the login session. It keeps the cookie
 * jar (SESSDATA, bili_jct, DedeUserID), answers "who is logged in", fetches feeds, rankings, user
 * pages, live lists, play info and danmaku, and sends likes, coins, favourites, follows, danmaku
 * and private messages. Every network call runs on the caller's thread.
 *
 * Requests go out with a desktop browser's User-Agent, the site as Referer and the session's
 * cookies (to the site's hosts only); posts are forms that carry bili_jct as csrf. Answers are
 * envelopes {"code","message","data"}: a code other than 0 becomes an ApiException whose message is
 * the server's text, ready to be shown. -412 / -352 (and HTTP 412) mark the client rate-limited for
 * a while. init restores the session that the login screens saved in the prefs "bili_login".
 */
package com.selrodor.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebApiClient {
    /** The app's own server: QR relay, donation status, update check. */
    public static final String APP_SERVER = "https://app.selrodor.com";
    public static final String API = "https://api.bilibili.com";
    public static final String LIVE_API = "https://api.live.bilibili.com";
    public static final String VC_API = "https://api.vc.bilibili.com";
    /** Passport hosts raced for a login QR code. */
    public static final String[] PASSPORT_HOSTS = {"passport.bilibili.com"};

    public static final String USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/126.0.0.0 Safari/537.36";
    public static final String REFERER = "https://www.bilibili.com/";
    /** How long a -412 answer keeps isRateLimited true, unless a request succeeds before. */
    public static final long RATE_LIMIT_MS = 30000L;

    /** Order in which the WBI mixin key takes the characters of the two key file names. */
    public static final int[] MIXIN_KEY_ORDER = {
            46, 47, 18, 2, 53, 8, 23, 32, 15, 50, 10, 31, 58, 3, 45, 35, 27, 43, 5, 49, 33, 9, 42, 19,
            29, 28, 14, 39, 12, 38, 41, 13, 37, 48, 7, 16, 24, 55, 40, 61, 26, 17, 0, 1, 60, 51, 30, 4,
            22, 25, 54, 21, 56, 59, 6, 63, 57, 62, 11, 36, 20, 34, 44, 52};

    /** Cookie jar of the logged-in session; also sent with CDN requests by ProxyServer. */
    public static final Map<String, String> cookies = new ConcurrentHashMap<>();

    /** Passport host that won the last QR race; used for the QR poll. */
    public static volatile String passportHost = "passport.bilibili.com";

    /** Application context set by init; null until then (quality and saved ids fall back). */
    public static volatile Context appContext;
    public static volatile long rateLimitedUntil;
    /** Estimate of the CDN throughput in bytes per second, from the proxy's relays. */
    public static volatile long bandwidth;
    public static volatile String wbiKey;
    public static volatile long wbiKeyTime;

    public static final ExecutorService prefetchPool = Executors.newFixedThreadPool(2, new PrefetchThreadFactory());
    public static final Set<String> prefetched = Collections.synchronizedSet(new HashSet<String>());

    /** A non-zero answer code, with the server's message as the exception's message. */
    public static class ApiException extends Exception {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---- session and cookies ----

    /** Restores the session the login screens saved; called once from BxqApp.onCreate. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences sp = appContext.getSharedPreferences("bili_login", Context.MODE_PRIVATE);
        loadCookieText(sp.getString("full_cookie", ""));
        String sess = sp.getString("SESSDATA", "");
        if (!sess.isEmpty()) {
            setSession(sess, sp.getString("bili_jct", ""), sp.getString("DedeUserID", ""));
        }
    }

    /** The logged-in uid (cookie DedeUserID), or null when logged out. */
    public static String getUserId() {
        String uid = cookies.get("DedeUserID");
        return uid == null || uid.isEmpty() ? null : uid;
    }

    /** Takes every "name=value" of a cookie header into the jar. */
    public static void loadCookieText(String cookieHeader) {
        if (cookieHeader == null) return;
        for (String part : cookieHeader.split(";")) {
            int eq = part.indexOf('=');
            if (eq <= 0) continue;
            String name = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            if (!name.isEmpty() && !value.isEmpty()) cookies.put(name, value);
        }
    }

    public static void setSession(String sessData, String biliJct, String uid) {
        if (sessData != null && !sessData.isEmpty()) cookies.put("SESSDATA", sessData);
        if (biliJct != null && !biliJct.isEmpty()) cookies.put("bili_jct", biliJct);
        if (uid != null && !uid.isEmpty()) cookies.put("DedeUserID", uid);
    }

    public static String buildCookieHeader() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            if (sb.length() > 0) sb.append("; ");
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /** Gets the visitor cookies (buvid3, buvid4) the site expects, once. */
    public static void ensureSession() throws Exception {
        if (cookies.containsKey("buvid3")) return;
        JSONObject data = data(apiGet(API + "/x/frontend/finger/spi"));
        String b3 = data.optString("b_3", "");
        String b4 = data.optString("b_4", "");
        if (!b3.isEmpty()) cookies.put("buvid3", b3);
        if (!b4.isEmpty()) cookies.put("buvid4", b4);
    }

    /**
     * The WBI mixin key for signed calls, from the two key file names in the nav answer (given
     * logged in or not); kept for six hours.
     */
    public static String getWbiKey() throws Exception {
        String key = wbiKey;
        if (key != null && System.currentTimeMillis() - wbiKeyTime < 6 * 3600 * 1000L) return key;
        JSONObject nav = getJson(API + "/x/web-interface/nav");
        JSONObject data = nav.optJSONObject("data");
        JSONObject img = data == null ? null : data.optJSONObject("wbi_img");
        if (img == null) throw new ApiException(nav.optInt("code", -1), "签名密钥获取失败");
        String raw = fileName(img.optString("img_url", "")) + fileName(img.optString("sub_url", ""));
        StringBuilder sb = new StringBuilder();
        for (int i : MIXIN_KEY_ORDER) {
            if (i < raw.length()) sb.append(raw.charAt(i));
        }
        key = sb.length() > 32 ? sb.substring(0, 32) : sb.toString();
        wbiKey = key;
        wbiKeyTime = System.currentTimeMillis();
        return key;
    }

    /** Opens a connection to the host and reads the status, so a later call finds it warm. */
    public static void pingHost(String host) throws Exception {
        HttpURLConnection conn = open("https://" + host + "/", REFERER, 3000, 3000);
        try {
            conn.getResponseCode();
        } finally {
            conn.disconnect();
        }
    }

    public static void resolveHost(String host) throws Exception {
        InetAddress.getAllByName(host);
    }

    /** The TLS socket factory shared by the API calls and the video proxy. */
    public static SSLSocketFactory getSslSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public static void updateBandwidth(long bytes, long elapsedMs) {
        if (bytes <= 0 || elapsedMs <= 0) return;
        long now = bytes * 1000L / elapsedMs;
        long old = bandwidth;
        bandwidth = old <= 0 ? now : (old * 7 + now * 3) / 10;
    }

    public static boolean isRateLimited() {
        return System.currentTimeMillis() < rateLimitedUntil;
    }

    // ---- QR login ----

    /** Appends one probe's result ("label✓123ms") to the race's status text. */
    public static void appendStatus(AtomicReference log, String entry) {
        if (log == null || entry == null) return;
        while (true) {
            Object old = log.get();
            String text = old == null || old.toString().isEmpty() ? entry : old + " · " + entry;
            if (log.compareAndSet(old, text)) return;
        }
    }

    /** GET with the given Referer and timeouts; the whole parsed answer, whatever its code. */
    public static JSONObject getJsonTimeout(String url, String referer, int connectMs, int readMs)
            throws Exception {
        return new JSONObject(request(url, null, referer, connectMs, readMs));
    }

    /** GET of any JSON URL (also the app's own server, APP_SERVER + path); the whole answer. */
    public static JSONObject getJson(String url) throws Exception {
        return getJsonTimeout(url, REFERER, 8000, 12000);
    }

    /** A login QR code (qrcode_key, url) through the app's relay; null when it has none. */
    public static JSONObject requestQrCode() throws Exception {
        JSONObject json = getJsonTimeout(APP_SERVER + "/qr/cloud", null, 4000, 5000);
        JSONObject data = json.optJSONObject("data");
        if (json.optInt("code", -1) != 0 || data == null || data.optString("qrcode_key", "").isEmpty()) {
            return null;
        }
        return data;
    }

    /**
     * Asks every passport host and the relay for a QR code at once and returns the first valid
     * answer (qrcode_key, url); a winning passport host becomes passportHost.
     */
    public static JSONObject raceQrLogin() throws Exception {
        AtomicReference result = new AtomicReference();
        AtomicReference selected = new AtomicReference();
        AtomicReference source = new AtomicReference("direct");
        AtomicReference status = new AtomicReference("");
        CountDownLatch latch = new CountDownLatch(PASSPORT_HOSTS.length + 1);
        for (String host : PASSPORT_HOSTS) {
            startDaemon(new QrLoginTask(host, result, selected, status, latch), "bxq-qr-" + host);
        }
        startDaemon(new CloudProbeTask(result, source, status, latch), "bxq-qr-cloud");
        long deadline = System.currentTimeMillis() + 8000L;
        while (result.get() == null && latch.getCount() > 0 && System.currentTimeMillis() < deadline) {
            latch.await(50L, TimeUnit.MILLISECONDS);
        }
        JSONObject data = (JSONObject) result.get();
        if (data == null) throw new Exception("二维码获取失败（" + status.get() + "）");
        return data;
    }

    /** Reads the followed uploaders and keeps their mids; never throws. */
    public static void saveFollowIds(Context context) {
        try {
            JSONArray list = getFollowings();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (o != null && o.optLong("mid", 0L) > 0) ids.add(String.valueOf(o.optLong("mid")));
            }
            storeFollowIds(context, ids);
        } catch (Throwable ignored) {
        }
    }

    public static void saveFollowIds(List<String> followIds) {
        try {
            storeFollowIds(appContext, followIds);
        } catch (Throwable ignored) {
        }
    }

    /** Saves the mids as prefs "bili_login" / follow_ids, comma-separated. */
    public static void storeFollowIds(Context context, List<String> ids) {
        if (context == null || ids == null) return;
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        context.getSharedPreferences("bili_login", Context.MODE_PRIVATE).edit()
                .putString("follow_ids", sb.toString()).apply();
    }

    // ---- user, space, feeds ----

    /** The nav data: isLogin, mid, uname, face, money, level_info, wbi_img. */
    public static JSONObject getNavInfo() throws Exception {
        return data(apiGet(API + "/x/web-interface/nav"));
    }

    /** card{name,sign,face,level_info,vip,fans,...}, following, follower, like_num. */
    public static JSONObject getUserCard(String mid) throws Exception {
        return data(apiGet(API + "/x/web-interface/card?" + query("mid", mid, "photo", "true")));
    }

    public static JSONObject getRelationStat(String mid) throws Exception {
        return data(apiGet(API + "/x/relation/stat?" + query("vmid", mid)));
    }

    /** One page of an uploader's videos (bvid, title, pic, play, length, created). */
    public static JSONArray getSpaceVideos(String mid, int pn) throws Exception {
        JSONObject data = data(apiGet(signed(API + "/x/space/wbi/arc/search",
                "mid", mid, "pn", pn, "ps", 30, "order", "pubdate")));
        return array(data.optJSONObject("list"), "vlist");
    }

    /** An uploader's dynamics: items, offset, has_more. */
    public static JSONObject getSpaceDynamic(String mid, String offset) throws Exception {
        return data(apiGet(API + "/x/polymer/web-dynamic/v1/feed/space?"
                + query("host_mid", mid, "offset", offset == null ? "" : offset)));
    }

    /** The followed uploaders' feed; tab 0 everything, 1 videos only. */
    public static JSONObject getFollowFeed(int tab, String offset) throws Exception {
        return data(apiGet(API + "/x/polymer/web-dynamic/v1/feed/all?"
                + query("type", tab == 1 ? "video" : "all", "offset", offset == null ? "" : offset)));
    }

    /** The uploaders the account follows (mid, uname, face, sign), first 50. */
    public static JSONArray getFollowings() throws Exception {
        String uid = getUserId();
        if (uid == null) throw new ApiException(-101, "账号未登录");
        JSONObject data = data(apiGet(API + "/x/relation/followings?"
                + query("vmid", uid, "pn", 1, "ps", 50, "order", "desc")));
        return array(data, "list");
    }

    // ---- video lists ----

    /**
     * Up to count recommended videos from consecutive feed pages starting at seed, each video once;
     * stops early when a page brings nothing new.
     */
    public static JSONArray buildRecommendations(int seed, int count) throws Exception {
        JSONArray out = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (int page = 0; out.length() < count && page < 10; page++) {
            JSONArray items = getMoreRecommendations(seed + page);
            int added = 0;
            for (int i = 0; i < items.length() && out.length() < count; i++) {
                JSONObject o = items.optJSONObject(i);
                String bvid = o == null ? "" : o.optString("bvid", "");
                if (!bvid.isEmpty() && seen.add(bvid)) {
                    out.put(o);
                    added++;
                }
            }
            if (added == 0) break;
        }
        return out;
    }

    /** One page of the unsigned recommendation feed (the fallback when the signed one fails). */
    public static JSONArray getRecommendations(int seed) throws Exception {
        return array(data(apiGet(API + "/x/web-interface/index/top/feed/rcmd?"
                + query("fresh_idx", seed, "ps", 12))), "item");
    }

    /** One page of the signed recommendation feed. */
    public static JSONArray getMoreRecommendations(int page) throws Exception {
        return array(data(apiGet(signed(API + "/x/web-interface/wbi/index/top/feed/rcmd",
                "fresh_idx", page, "ps", 12))), "item");
    }

    public static JSONArray getPopular(int pn) throws Exception {
        return array(data(apiGet(API + "/x/web-interface/popular?" + query("pn", pn, "ps", 20))), "list");
    }

    public static JSONArray getRelatedVideos(String bvid) throws Exception {
        JSONArray list = apiGet(API + "/x/web-interface/archive/related?" + query("bvid", bvid)).optJSONArray("data");
        return list == null ? new JSONArray() : list;
    }

    /** The ranking of a zone (rid), archives with pic, title, owner.name, stat.view. */
    public static JSONArray getRanking(int rid) throws Exception {
        return array(data(apiGet(API + "/x/web-interface/ranking/v2?" + query("rid", rid, "type", "all"))), "list");
    }

    /** Drops the highlight tags search answers put around matches. */
    public static String stripHighlight(String s) {
        if (s == null) return "";
        return s.replaceAll("<[^>]*>", "").replace("&quot;", "\"").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&");
    }

    public static Uri buildVideoUri(String videoId) {
        return Uri.parse("https://www.bilibili.com/video/" + videoId);
    }

    /** One page of video search results: bvid, title (with highlight tags), pic, author, play. */
    public static JSONArray searchVideos(String keyword, int page) throws Exception {
        return array(data(apiGet(API + "/x/web-interface/search/type?"
                + query("search_type", "video", "keyword", keyword, "page", page))), "result");
    }

    /** Search suggestions for a typed term, in the server's order. */
    public static List<String> getSearchSuggestions(String term) throws Exception {
        JSONArray tags = apiGet(API + "/x/web-interface/suggest?" + query("term", term)).optJSONArray("data");
        List<String> out = new ArrayList<>();
        for (int i = 0; tags != null && i < tags.length(); i++) {
            JSONObject o = tags.optJSONObject(i);
            String value = o == null ? "" : o.optString("value", "");
            if (!value.isEmpty()) out.add(value);
        }
        return out;
    }

    /** The account's watch history, newest first (title, cover, view_at, history.bvid). */
    public static JSONArray getHistory(int count) throws Exception {
        return array(data(apiGet(API + "/x/web-interface/history/cursor?"
                + query("ps", count, "type", "archive"))), "list");
    }

    // ---- live ----

    /** Live areas: id, name, list[] of sub-areas {id, name}. */
    public static JSONArray getLiveAreas() throws Exception {
        JSONArray list = apiGet(LIVE_API + "/room/v1/Area/getList").optJSONArray("data");
        return list == null ? new JSONArray() : list;
    }

    /** Rooms of an area, page from 1; 0/0 is the recommended list; null when there are none. */
    public static JSONArray getLiveRooms(int parentAreaId, int areaId, int page) throws Exception {
        JSONArray list = array(data(apiGet(LIVE_API + "/xlive/web-interface/v1/second/getList?"
                + query("platform", "web", "parent_area_id", parentAreaId, "area_id", areaId, "page", page))), "list");
        return list.length() == 0 ? null : list;
    }

    /** HLS stream URLs of a live room at quality qn (80, 10000, ...), best first. */
    public static String[] getLiveStreamUrls(long roomId, int qn) throws Exception {
        JSONArray durl = array(data(apiGet(LIVE_API + "/room/v1/Room/playUrl?"
                + query("cid", roomId, "qn", qn, "platform", "h5"))), "durl");
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < durl.length(); i++) {
            JSONObject o = durl.optJSONObject(i);
            String url = o == null ? "" : o.optString("url", "");
            if (!url.isEmpty()) urls.add(url);
        }
        if (urls.isEmpty()) throw new ApiException(-1, "没有可用的直播流");
        return urls.toArray(new String[0]);
    }

    // ---- playback ----

    public static String getDanmakuXml(long cid) throws Exception {
        return request(API + "/x/v1/dm/list.so?" + query("oid", cid), null, REFERER, 8000, 12000);
    }

    public static JSONObject getVideoDetail(String bvid) throws Exception {
        return data(apiGet(API + "/x/web-interface/view?" + idQuery(bvid)));
    }

    /** The first part of a video: cid, part, duration. */
    public static JSONObject getPartInfo(String bvid) throws Exception {
        JSONArray pages = apiGet(API + "/x/player/pagelist?" + query("bvid", bvid)).optJSONArray("data");
        JSONObject first = pages == null ? null : pages.optJSONObject(0);
        if (first == null) throw new ApiException(-404, "没有可播放的分P");
        return first;
    }

    /** The view data (bvid, title, pages, owner, ...) by bvid, or by aid when bvid is null. */
    public static JSONObject getVideoInfo(String bvid, String aid) throws Exception {
        String q = bvid != null && !bvid.isEmpty() ? query("bvid", bvid) : query("aid", aid);
        return data(apiGet(API + "/x/web-interface/view?" + q));
    }

    /** The DASH play answer (dash.video[], dash.audio[], timelength) at the quality setting. */
    public static JSONObject getPlayInfo(String bvid, String aid, long cid) throws Exception {
        return data(apiGet(signed(API + "/x/player/wbi/playurl", bvid != null && !bvid.isEmpty() ? "bvid" : "aid",
                bvid != null && !bvid.isEmpty() ? bvid : aid, "cid", cid, "qn", wantedQn(), "fnval", 4048, "fourk", 1)));
    }

    public static String pickBestVideoUrl(JSONObject play) throws Exception {
        List<JSONObject> videos = videoStreams(play);
        if (videos.isEmpty()) throw new ApiException(-1, "没有视频流");
        return streamUrl(videos.get(0));
    }

    public static String pickBestAudioUrl(JSONObject play) throws Exception {
        JSONObject audio = bestAudio(play);
        if (audio == null) throw new ApiException(-1, "没有音轨");
        return streamUrl(audio);
    }

    /** The merged (audio and video in one MP4) stream URL of a part. */
    public static String getDurlUrl(String bvid, long cid) throws Exception {
        JSONArray durl = array(data(apiGet(signed(API + "/x/player/wbi/playurl",
                "bvid", bvid, "cid", cid, "qn", wantedQn(), "fnval", 1))), "durl");
        JSONObject first = durl.optJSONObject(0);
        String url = first == null ? "" : first.optString("url", "");
        if (url.isEmpty()) throw new ApiException(-1, "没有合流地址");
        return url;
    }

    /** Width / height of the play answer's first DASH video stream; 0 when unknown. */
    public static float getAspectRatio(JSONObject info) {
        JSONObject dash = info == null ? null : info.optJSONObject("dash");
        JSONArray videos = dash == null ? null : dash.optJSONArray("video");
        for (int i = 0; videos != null && i < videos.length(); i++) {
            JSONObject v = videos.optJSONObject(i);
            if (v != null && v.optInt("width", 0) > 0 && v.optInt("height", 0) > 0) {
                return v.optInt("width") / (float) v.optInt("height");
            }
        }
        return 0f;
    }

    /** Preference of a codec, smaller first: AVC (decodes everywhere), then HEVC, then AV1. */
    public static int codecRank(String codec) {
        String c = codec == null ? "" : codec.toLowerCase();
        if (c.startsWith("avc")) return 0;
        if (c.startsWith("hev") || c.startsWith("hvc")) return 1;
        if (c.startsWith("av01")) return 2;
        return 3;
    }

    /**
     * Warms the proxy's line to a coming video: in the background, the video's first part is looked
     * up and ProxyServer.prefetch opens its stream of the given height (or its audio). Each video
     * and height is done once.
     */
    public static void schedulePrefetch(String bvid, long playCount, int startMs, boolean audioOnly,
            int height) {
        if (bvid == null || bvid.isEmpty() || !prefetched.add(bvid + "@" + height + (audioOnly ? "a" : ""))) return;
        try {
            prefetchPool.execute(new PrefetchTask(bvid, audioOnly, height));
        } catch (Throwable ignored) {
        }
    }

    /** The DASH video streams, tallest and best codec first (each with "codec" set for the sort). */
    public static List<JSONObject> videoStreams(JSONObject play) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONObject dash = play == null ? null : play.optJSONObject("dash");
        JSONArray videos = dash == null ? null : dash.optJSONArray("video");
        for (int i = 0; videos != null && i < videos.length(); i++) {
            JSONObject v = videos.optJSONObject(i);
            if (v == null) continue;
            v.put("codec", v.optString("codecs", ""));
            out.add(v);
        }
        Collections.sort(out, new StreamComparator());
        return out;
    }

    public static JSONObject bestAudio(JSONObject play) {
        JSONObject dash = play == null ? null : play.optJSONObject("dash");
        JSONArray audios = dash == null ? null : dash.optJSONArray("audio");
        JSONObject best = null;
        for (int i = 0; audios != null && i < audios.length(); i++) {
            JSONObject a = audios.optJSONObject(i);
            if (a != null && (best == null || a.optLong("bandwidth", 0L) > best.optLong("bandwidth", 0L))) best = a;
        }
        return best;
    }

    /** The stream's main URL (either spelling), then its backups. */
    public static String[] streamUrls(JSONObject stream) {
        List<String> urls = new ArrayList<>();
        urls.add(streamUrl(stream));
        JSONArray backups = stream.optJSONArray("backupUrl");
        if (backups == null) backups = stream.optJSONArray("backup_url");
        for (int i = 0; backups != null && i < backups.length(); i++) urls.add(backups.optString(i));
        return urls.toArray(new String[0]);
    }

    public static String streamUrl(JSONObject stream) {
        String url = stream.optString("baseUrl", "");
        return url.isEmpty() ? stream.optString("base_url", "") : url;
    }

    /** The play-url qn code of the quality setting; 1080P (80) before init. */
    public static int wantedQn() {
        Context ctx = appContext;
        return ctx == null ? 80 : SettingsStore.qualityIndexToBitrate(SettingsStore.getEffectiveQuality(ctx));
    }

    // ---- video actions ----

    /** 1 when the account likes the video, else 0. */
    public static int hasLiked(String bvid) throws Exception {
        return apiGet(API + "/x/web-interface/archive/has/like?" + idQuery(bvid)).optInt("data", 0);
    }

    /** Coins the account gave the video (0..2). */
    public static int getCoinCount(String bvid) throws Exception {
        return data(apiGet(API + "/x/web-interface/archive/coins?" + idQuery(bvid))).optInt("multiply", 0);
    }

    /** The relation attribute to the uploader: 0 none, 2 following, 6 mutual. */
    public static int getFollowStatus(Context context, long mid) throws Exception {
        return data(apiGet(API + "/x/relation?" + query("fid", mid))).optInt("attribute", 0);
    }

    public static void likeVideo(String bvid, boolean like) throws Exception {
        apiPost(API + "/x/web-interface/archive/like", idQuery(bvid), "like", like ? 1 : 2);
    }

    /** Like, coins up to the limit and the default folder at once: like, coin, fav, multiply. */
    public static JSONObject tripleVideo(String bvid) throws Exception {
        return data(apiPost(API + "/x/web-interface/archive/like/triple", idQuery(bvid)));
    }

    public static void coinVideo(String bvid, int multiply, boolean alsoLike) throws Exception {
        apiPost(API + "/x/web-interface/coin/add", idQuery(bvid), "multiply", multiply, "select_like", alsoLike ? 1 : 0);
    }

    /** How far (seconds) the account watched a part of the video (the history's progress). */
    public static void reportProgress(String bvid, long cid, long progressSec) throws Exception {
        apiPost(API + "/x/v2/history/report", idQuery(bvid), "cid", cid, "progress", progressSec);
    }

    public static void addToWatchLater(String bvid) throws Exception {
        apiPost(API + "/x/v2/history/toview/add", idQuery(bvid));
    }

    /** The account's favourite folders: id, title, media_count. */
    public static JSONArray getFavFolders(String mid) throws Exception {
        return array(data(apiGet(API + "/x/v3/fav/folder/created/list-all?"
                + query("up_mid", mid, "type", 2))), "list");
    }

    /** One page (from 1, 20 a page) of a favourite folder's videos, archives with owner and stat. */
    public static JSONArray getFavVideos(String mediaId, int pn) throws Exception {
        return array(data(apiGet(API + "/x/v3/fav/resource/list?"
                + query("media_id", mediaId, "pn", pn, "ps", 20, "platform", "web"))), "medias");
    }

    /** The watch-later list, newest first, archives with owner and stat. */
    public static JSONArray getWatchLater() throws Exception {
        return array(data(apiGet(API + "/x/v2/history/toview")), "list");
    }

    /** Adds the video (aid) to the folders addIds and removes it from delIds (comma-separated). */
    public static void updateFavorite(String aid, String addIds, String delIds) throws Exception {
        apiPost(API + "/x/v3/fav/resource/deal", "", "rid", aid, "type", 2,
                "add_media_ids", addIds == null ? "" : addIds, "del_media_ids", delIds == null ? "" : delIds);
    }

    public static void setFollow(long mid, boolean follow) throws Exception {
        apiPost(API + "/x/relation/modify", "", "fid", mid, "act", follow ? 1 : 2, "re_src", 11);
    }

    public static void sendDanmaku(String bvid, long cid, String text, long progressMs)
            throws Exception {
        apiPost(API + "/x/v2/dm/post", "", "type", 1, "oid", cid, "msg", text, "bvid", bvid,
                "progress", progressMs, "color", 16777215, "fontsize", 25, "mode", 1);
    }

    /**
     * One page (from 1) of a video's comments (oid = aid); the "replies" of the answer, each with
     * its IP location copied to ip_location.
     */
    public static JSONArray getComments(String oid, int page) throws Exception {
        JSONArray replies = array(data(apiGet(API + "/x/v2/reply?" + query("type", 1, "oid", oid, "pn", page))), "replies");
        for (int i = 0; i < replies.length(); i++) {
            JSONObject r = replies.optJSONObject(i);
            if (r == null) continue;
            copyLocation(r);
            JSONArray sub = r.optJSONArray("replies");
            for (int j = 0; sub != null && j < sub.length(); j++) copyLocation(sub.optJSONObject(j));
        }
        return replies;
    }

    public static void copyLocation(JSONObject reply) throws Exception {
        JSONObject control = reply == null ? null : reply.optJSONObject("reply_control");
        if (control != null && !reply.has("ip_location")) reply.put("ip_location", control.optString("location", ""));
    }

    /** Posts a comment, or a reply when root/parent (rpids) are above 0. */
    public static void postComment(String oid, String text, long root, long parent) throws Exception {
        apiPost(API + "/x/v2/reply/add", "", "type", 1, "oid", oid, "message", text,
                "root", root > 0 ? root : null, "parent", parent > 0 ? parent : null);
    }

    public static void likeComment(String oid, long rpid, boolean like) throws Exception {
        apiPost(API + "/x/v2/reply/action", "", "type", 1, "oid", oid, "rpid", rpid, "action", like ? 1 : 0);
    }

    // ---- private messages ----

    /** Private-message sessions: talker_id, unread_count, last_msg, account_info{name,pic_url}. */
    public static JSONArray getSessions() throws Exception {
        return array(data(apiGet(VC_API + "/session_svr/v1/session_svr/get_sessions?"
                + query("session_type", 1))), "session_list");
    }

    /** Messages with a talker, newest first: sender_uid, timestamp, msg_type, content. */
    public static JSONArray getSessionMessages(long talkerId, long beginSeqno, int size)
            throws Exception {
        return array(data(apiGet(VC_API + "/svr_sync/v1/svr_sync/fetch_session_msgs?"
                + query("talker_id", talkerId, "session_type", 1, "size", size, "begin_seqno", beginSeqno))), "messages");
    }

    /** The text a message shows: its text, or a label for a picture; "" for other kinds. */
    public static String getMessagePreview(JSONObject msg) {
        if (msg == null) return "";
        int type = msg.optInt("msg_type", 1);
        if (type == 2) return "[图片]";
        try {
            JSONObject content = new JSONObject(msg.optString("content", "{}"));
            return content.optString("content", "");
        } catch (Throwable e) {
            return type == 1 ? msg.optString("content", "") : "";
        }
    }

    public static void markSessionRead(long talkerId) throws Exception {
        apiPost(VC_API + "/session_svr/v1/session_svr/update_ack", "", "talker_id", talkerId, "session_type", 1);
    }

    public static void sendMessage(long talkerId, String text) throws Exception {
        apiPost(VC_API + "/web_im/v1/web_im/send_msg", "", "msg[sender_uid]", getUserId(),
                "msg[receiver_id]", talkerId, "msg[receiver_type]", 1, "msg[msg_type]", 1,
                "msg[content]", new JSONObject().put("content", text).toString(),
                "msg[timestamp]", System.currentTimeMillis() / 1000);
    }

    // ---- HTTP ----

    /** GET of an API URL; the envelope, after its code was checked. */
    public static JSONObject apiGet(String url) throws Exception {
        return check(new JSONObject(request(url, null, REFERER, 8000, 12000)));
    }

    /**
     * POST of a form to an API URL with csrf = bili_jct: prefix (already encoded, may be "")
     * followed by name/value pairs; null values are left out.
     */
    public static JSONObject apiPost(String url, String prefix, Object... pairs) throws Exception {
        String csrf = cookies.get("bili_jct");
        String form = prefix + (prefix.isEmpty() || pairs.length == 0 ? "" : "&") + query(pairs)
                + "&" + query("csrf", csrf == null ? "" : csrf);
        return check(new JSONObject(request(url, form, REFERER, 8000, 12000)));
    }

    /** Throws the answer's code and message unless the code is 0. */
    public static JSONObject check(JSONObject json) throws ApiException {
        int code = json.optInt("code", 0);
        if (code == 0) {
            rateLimitedUntil = 0L;
            return json;
        }
        if (code == -412 || code == -352) rateLimitedUntil = System.currentTimeMillis() + RATE_LIMIT_MS;
        String message = json.optString("message", json.optString("msg", ""));
        if (message.isEmpty() || message.equals(String.valueOf(code))) message = "请求失败（错误码 " + code + "）";
        throw new ApiException(code, message);
    }

    public static JSONObject data(JSONObject envelope) throws ApiException {
        JSONObject data = envelope.optJSONObject("data");
        if (data == null) throw new ApiException(-1, "返回数据为空");
        return data;
    }

    /** The array under key, or an empty one when the answer has none. */
    public static JSONArray array(JSONObject data, String key) {
        JSONArray list = data == null ? null : data.optJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    /**
     * GET (form null) or POST of a URL; the body as text. Network failures and HTTP errors become
     * exceptions with a readable message; HTTP 412 marks the client rate-limited.
     */
    public static String request(String url, String form, String referer, int connectMs, int readMs)
            throws Exception {
        HttpURLConnection conn = open(url, referer, connectMs, readMs);
        try {
            if (form != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setRequestProperty("Origin", "https://www.bilibili.com");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            int status = conn.getResponseCode();
            if (status == 412) {
                rateLimitedUntil = System.currentTimeMillis() + RATE_LIMIT_MS;
                throw new ApiException(-412, "请求过于频繁，请稍后再试");
            }
            if (status >= 400) throw new ApiException(status, "服务器错误（HTTP " + status + "）");
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            int n;
            while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
            in.close();
            return body.toString("UTF-8");
        } catch (SocketTimeoutException e) {
            throw new Exception("网络超时，请稍后重试", e);
        } catch (IOException e) {
            throw new Exception("网络连接失败（" + conn.getURL().getHost() + "）", e);
        } finally {
            conn.disconnect();
        }
    }

    /** A connection with the browser headers, and the session cookies for the site's hosts. */
    public static HttpURLConnection open(String url, String referer, int connectMs, int readMs) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectMs);
        conn.setReadTimeout(readMs);
        conn.setRequestProperty("User-Agent", USER_AGENT);
        if (referer != null) conn.setRequestProperty("Referer", referer);
        conn.setRequestProperty("Accept", "application/json, text/plain, */*");
        if (conn.getURL().getHost().endsWith("bilibili.com")) {
            String cookie = buildCookieHeader();
            if (!cookie.isEmpty()) conn.setRequestProperty("Cookie", cookie);
        }
        return conn;
    }

    /** "name=value&..." with URL-encoded values; pairs whose value is null are left out. */
    public static String query(Object... pairs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] == null) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(encode(String.valueOf(pairs[i]))).append('=').append(encode(String.valueOf(pairs[i + 1])));
        }
        return sb.toString();
    }

    /** "aid=170001" for an id like "av170001", else "bvid=..". */
    public static String idQuery(String id) {
        if (id != null && id.startsWith("av")) return query("aid", id.substring(2));
        return query("bvid", id);
    }

    /** The URL with its parameters, wts and the WBI signature w_rid. */
    public static String signed(String base, Object... pairs) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                sorted.put(String.valueOf(pairs[i]), String.valueOf(pairs[i + 1]).replaceAll("[!'()*]", ""));
            }
        }
        sorted.put("wts", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return base + "?" + sb + "&w_rid=" + md5(sb + getWbiKey());
    }

    public static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            return s;
        }
    }

    public static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** "abc" of "https://host/path/abc.png". */
    public static String fileName(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    public static void startDaemon(Runnable task, String name) {
        Thread t = new Thread(task, name);
        t.setDaemon(true);
        t.start();
    }
}
