/*
 * Calls WebApiClient and a few screens against the stub site from StubServer, whose throttled flag
 * and down host set simulate a blocked or unreachable service. setUp calls tearDown too, so each
 * test starts with the site healthy, no cookies and no rate-limit deadline, whatever an earlier
 * test left behind. waitFor idles the main looper between polls so that work posted to it runs.
 * The texts helper is also used by SearchTest.
 */
package com.selrodor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Site;
import stubs.StubServer;

/** The site's API client against the stand-in (stubs/): lists, posts, the session, error rules. */
@RunWith(RobolectricTestRunner.class)
public class SiteApiTest {
    Site site;

    @Before
    public void setUp() throws Exception {
        site = StubServer.start();
        tearDown();
    }

    @After
    public void tearDown() {
        site.throttled = false;
        site.down.clear();
        WebApiClient.cookies.clear();
        WebApiClient.rateLimitedUntil = 0L;
    }

    @Test
    public void zoneRankingAndFeedsLoadFromTheSite() throws Exception {
        ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class).setup().get();
        zone.showRankList(17); // 科技数码, rid 188
        waitFor(() -> texts(zone.content).contains("拆开一台三十年前的收音机"));
        String shown = texts(zone.content);
        // The 红烧肉 check shows that videos from another zone are left out of this ranking.
        assertTrue(shown, shown.contains("自制一台桌面示波器") && !shown.contains("红烧肉"));

        // The home feed merges feed pages until each of the twelve videos came once.
        JSONArray rec = WebApiClient.buildRecommendations(1, 40);
        assertEquals(12, rec.length());
        JSONArray hot = WebApiClient.getPopular(1);
        assertEquals(12, hot.length());
        // Popular results come ordered by view count, highest first, so the first has at least as
        // many views as the last.
        assertTrue(hot.getJSONObject(0).getJSONObject("stat").getLong("view")
                >= hot.getJSONObject(11).getJSONObject("stat").getLong("view"));
    }

    @Test
    public void likeIsPostedWithCsrfAndReadBack() throws Exception {
        login();
        DynamicItem item = new DynamicItem();
        item.bvid = "BV1stub0005x";
        // The listener needs a feed view and two child views. Fresh ones are enough, since only
        // the item's state and the site's record are checked.
        UpFeedView feed = new UpFeedView(RuntimeEnvironment.getApplication(), null);
        new LikeButtonClickListener(feed, item, new TextView(feed.getContext()), new ImageView(feed.getContext()))
                .onClick(null);
        // liked flips at once, while the site's own record is polled afterwards until the like
        // appears.
        assertTrue(item.liked);
        waitFor(() -> WebApiClient.hasLiked("BV1stub0005x") == 1);
    }

    @Test
    public void qrLoginSessionIsRestoredByANewClient() throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).get();
        // The qrcode_key from the race is the key the phone steps and the poll both use.
        String key = WebApiClient.raceQrLogin().getString("qrcode_key");
        phone("scan", key);
        phone("confirm", key);
        // The screen is only created, never set up, so its ticket and generation are set by hand
        // to the key and to the same 1 the task is given.
        screen.ticket = key;
        screen.generation = 1;
        new LoginQrPollTask(screen, 1).run(); // polls once, stores the session in prefs "bili_login"

        WebApiClient.cookies.clear(); // as in a new process
        // init reads the session saved by the poll back from the screen's preferences, so the user
        // id and nav info below come from that stored login.
        WebApiClient.init(screen);
        assertEquals("10001", WebApiClient.getUserId());
        assertEquals("本机测试用户", WebApiClient.getNavInfo().getString("uname"));
    }

    @Test
    public void errorAnswersBecomeReadableMessages() throws Exception {
        assertEquals("账号未登录", errorOf(() -> { WebApiClient.likeVideo("BV1stub0012x", true); return null; }));
        Map<String, String> s = site.issueSession();
        // Valid cookies with a wrong csrf token make the like fail the site's check. hasLiked then
        // shows that nothing was recorded.
        WebApiClient.setSession(s.get("SESSDATA"), "0000", s.get("DedeUserID"));
        assertEquals("csrf 校验失败", errorOf(() -> { WebApiClient.likeVideo("BV1stub0012x", true); return null; }));
        assertEquals(0, WebApiClient.hasLiked("BV1stub0012x"));
    }

    @Test
    public void rateLimitHoldsUntilARequestGoesThrough() throws Exception {
        site.throttled = true;
        // A throttled answer becomes this message and puts the client into its rate-limited state.
        assertEquals("请求被拦截", errorOf(() -> WebApiClient.getPopular(1)));
        assertTrue(WebApiClient.isRateLimited());
        site.throttled = false;
        // One request that goes through ends the rate-limited state.
        WebApiClient.getPopular(1);
        assertFalse(WebApiClient.isRateLimited());
    }

    @Test
    public void qrRaceTakesThePassportCodeWhenTheRelayIsDown() throws Exception {
        site.down.add("app.selrodor.com");
        WebApiClient.passportHost = "none";
        // With the relay host down and passportHost reset to "none", the race falls back to the
        // passport host and records it in passportHost.
        String key = WebApiClient.raceQrLogin().getString("qrcode_key");
        assertEquals("passport.bilibili.com", WebApiClient.passportHost);
        JSONObject poll = WebApiClient.getJson("https://passport.bilibili.com/x/passport-login/web/qrcode/poll?qrcode_key=" + key);
        assertEquals(86101, poll.getJSONObject("data").getInt("code"));

        site.down.add("passport.bilibili.com");
        assertTrue(errorOf(() -> WebApiClient.raceQrLogin()).startsWith("二维码获取失败"));
    }

    void login() throws Exception {
        Map<String, String> s = site.issueSession();
        WebApiClient.setSession(s.get("SESSDATA"), s.get("bili_jct"), s.get("DedeUserID"));
    }

    /**
     * Acts out the phone side of a QR login, scan and then confirm, through the stub's phone
     * endpoint for the given key.
     */
    static void phone(String step, String key) throws Exception {
        WebApiClient.getJson("https://passport.bilibili.com/stub/phone/" + step + "?qrcode_key=" + key);
    }

    /**
     * Returns the message of the first exception that call throws, and fails the test if call
     * returns normally. The return after fail is never reached, since fail throws.
     */
    static String errorOf(Callable<?> call) {
        try {
            call.call();
        } catch (Exception e) {
            return e.getMessage();
        }
        fail("no error");
        return null;
    }

    /**
     * Polls up to 500 times, 20 ms apart, for about 10 seconds in all. It idles the main looper
     * before each check so posted results are applied, and fails with "timed out" if done never
     * becomes true.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Collects the text of every TextView under v, depth first, each followed by a newline. Views
     * that hold no text add nothing.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
