/*
 * Static client for the video site's web API and holder of the login session. It keeps the cookie
 * jar (SESSDATA, bili_jct, DedeUserID), answers "who is logged in", fetches feeds, rankings, user
 * pages, live lists, play info and danmaku, and sends likes, coins, favourites, follows, danmaku
 * and private messages. Every network call runs on the caller's thread.
 */
package com.selrodor.app;

// MEMBERS-ONLY

import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebApiClient {
    /** Cookie jar of the logged-in session; also sent with CDN requests by ProxyServer. */
    public static final Map<String, String> cookies = new ConcurrentHashMap<>();

    /** Passport host that won the last QR race; used for the QR poll. */
    public static volatile String passportHost = "passport.bilibili.com";

    // ---- session and cookies ----

    public static String getUserId() {
        return null;
    }

    public static void loadCookieText(String cookieHeader) {
    }

    public static void setSession(String sessData, String biliJct, String uid) {
    }

    public static String buildCookieHeader() {
        return "";
    }

    public static void ensureSession() throws Exception {
    }

    public static String getWbiKey() throws Exception {
        return null;
    }

    public static void pingHost(String host) throws Exception {
    }

    public static void resolveHost(String host) throws Exception {
    }

    public static SSLSocketFactory getSslSocketFactory() {
        return null;
    }

    public static void updateBandwidth(long bytes, long elapsedMs) {
    }

    public static boolean isRateLimited() {
        return false;
    }

    // ---- QR login ----

    public static void appendStatus(AtomicReference log, String entry) {
    }

    public static JSONObject getJsonTimeout(String url, String referer, int connectMs, int readMs)
            throws Exception {
        return null;
    }

    public static JSONObject requestQrCode() throws Exception {
        return null;
    }

    public static JSONObject raceQrLogin() throws Exception {
        return null;
    }

    public static void saveFollowIds(Context context) {
    }

    public static void saveFollowIds(List<String> followIds) {
    }

    // ---- user, space, feeds ----

    public static JSONObject getNavInfo() throws Exception {
        return null;
    }

    public static JSONObject getUserCard(String mid) throws Exception {
        return null;
    }

    public static JSONObject getRelationStat(String mid) throws Exception {
        return null;
    }

    public static JSONArray getSpaceVideos(String mid, int pn) throws Exception {
        return null;
    }

    public static JSONObject getSpaceDynamic(String mid, String offset) throws Exception {
        return null;
    }

    public static JSONObject getFollowFeed(int tab, String offset) throws Exception {
        return null;
    }

    public static JSONArray getFollowings() throws Exception {
        return null;
    }

    // ---- video lists ----

    public static JSONArray buildRecommendations(int seed, int count) throws Exception {
        return null;
    }

    public static JSONArray getRecommendations(int seed) throws Exception {
        return null;
    }

    public static JSONArray getMoreRecommendations(int page) throws Exception {
        return null;
    }

    public static JSONArray getPopular(int pn) throws Exception {
        return null;
    }

    public static JSONArray getRelatedVideos(String bvid) throws Exception {
        return null;
    }

    public static JSONArray getRanking(int rid) throws Exception {
        return null;
    }

    public static String stripHighlight(String s) {
        return s;
    }

    public static Uri buildVideoUri(String videoId) {
        return null;
    }

    /** One page of video search results: bvid, title (with highlight tags), pic, author, play. */
    public static JSONArray searchVideos(String keyword, int page) throws Exception {
        return null;
    }

    /** Search suggestions for a typed term, in the server's order. */
    public static List<String> getSearchSuggestions(String term) throws Exception {
        return null;
    }

    public static JSONArray getHistory(int count) throws Exception {
        return null;
    }

    // ---- live ----

    public static JSONArray getLiveAreas() throws Exception {
        return null;
    }

    public static JSONArray getLiveRooms(int parentAreaId, int areaId, int page) throws Exception {
        return null;
    }

    /** HLS stream URLs of a live room at quality qn (80, 10000, ...), best first. */
    public static String[] getLiveStreamUrls(long roomId, int qn) throws Exception {
        return null;
    }

    // ---- playback ----

    public static String getDanmakuXml(long cid) throws Exception {
        return null;
    }

    public static JSONObject getVideoDetail(String bvid) throws Exception {
        return null;
    }

    public static JSONObject getPartInfo(String bvid) throws Exception {
        return null;
    }

    public static JSONObject getVideoInfo(String bvid, String aid) throws Exception {
        return null;
    }

    public static JSONObject getPlayInfo(String bvid, String aid, long cid) throws Exception {
        return null;
    }

    public static String pickBestVideoUrl(JSONObject play) throws Exception {
        return null;
    }

    public static String pickBestAudioUrl(JSONObject play) throws Exception {
        return null;
    }

    public static String getDurlUrl(String bvid, long cid) throws Exception {
        return null;
    }

    public static float getAspectRatio(JSONObject info) {
        return 0f;
    }

    public static int codecRank(String codec) {
        return 0;
    }

    public static void schedulePrefetch(String bvid, long playCount, int startMs, boolean audioOnly,
            int height) {
    }

    // ---- video actions ----

    public static int hasLiked(String bvid) throws Exception {
        return -1;
    }

    public static int getCoinCount(String bvid) throws Exception {
        return -1;
    }

    public static int getFollowStatus(Context context, long mid) throws Exception {
        return -1;
    }

    public static void likeVideo(String bvid, boolean like) throws Exception {
    }

    public static void coinVideo(String bvid, int multiply, boolean alsoLike) throws Exception {
    }

    public static void addToWatchLater(String bvid) throws Exception {
    }

    public static JSONArray getFavFolders(String mid) throws Exception {
        return null;
    }

    public static void updateFavorite(String aid, String addIds, String delIds) throws Exception {
    }

    public static void setFollow(long mid, boolean follow) throws Exception {
    }

    public static void sendDanmaku(String bvid, long cid, String text, long progressMs)
            throws Exception {
    }

    /** One page (from 1) of a video's comments (oid = aid); the "replies" of the answer. */
    public static JSONArray getComments(String oid, int page) throws Exception {
        return null;
    }

    /** Posts a comment, or a reply when root/parent (rpids) are above 0. */
    public static void postComment(String oid, String text, long root, long parent) throws Exception {
    }

    public static void likeComment(String oid, long rpid, boolean like) throws Exception {
    }

    // ---- private messages ----

    /** Private-message sessions: talker_id, unread_count, last_msg, account_info{name,pic_url}. */
    public static JSONArray getSessions() throws Exception {
        return null;
    }

    public static JSONArray getSessionMessages(long talkerId, long beginSeqno, int size)
            throws Exception {
        return null;
    }

    public static String getMessagePreview(JSONObject msg) {
        return "";
    }

    public static void markSessionRead(long talkerId) throws Exception {
    }

    public static void sendMessage(long talkerId, String text) throws Exception {
    }
}
