/*
 * Tests the app's login routes against a local stub server. The routes covered are the in-app QR
 * screen, the browser bridge that takes over when both QR generation hosts are down, and the two
 * WebView login screens. Each test drives an activity with Robolectric and plays the phone's part
 * through SiteApiTest.phone or by setting session cookies. It then polls with waitFor until the UI
 * and WebApiClient show the logged-in user. WebApiClient.cookies is a static session store and
 * site.down a set of refused hosts, so both are reset around every test.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.CookieManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.Site;
import stubs.StubServer;

/**
 * The login routes against the stand-in (stubs/): in-app QR, the browser channel, the two WebView
 * screens. The login screen lies behind the donation gate; a paid state exists here only as a
 * record this test writes, with the donation server down (the stand-in never confirms a donation).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginQrTest {
    /**
     * The user id every successful login must end with; it has to match the account the stub site
     * issues sessions for.
     */
    static final String UID = "10001"; // stubs/data/site.json: me.mid
    Site site;

    @Before
    public void setUp() throws Exception {
        // The returned Site is the handle used to refuse hosts and to mint sessions.
        site = StubServer.start();
        WebApiClient.cookies.clear();
    }

    @After
    public void tearDown() {
        // Cleared here as well as inside tests, so a test that fails before its own clear still
        // leaves no host refused.
        site.down.clear();
        WebApiClient.cookies.clear();
    }

    @Test
    public void qrCodeIsScannedConfirmedAndLogsIn() throws Exception {
        // Refusing the app's own host keeps the donation server unreachable, so the gate can pass
        // only on the record written next.
        site.down.add("app.selrodor.com");
        MainActivity main = MainActivityTest.start();
        // Writes a paid record valid for 86400000 ms, one day, so the gate lets the login screen
        // open.
        DonateGateTest.saveRecord(main, 86400000L);
        // The gate listener's success path starts LoginActivity; the wait below holds until that
        // start intent is queued.
        main.retry(new LoginGateListener(main, LoginActivity.class));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // Hosts are reopened before LoginActivity is built, because building it starts QR
        // generation against the passport host.
        site.down.clear();
        // Built from the intent MainActivity tried to start, so whatever extras the gate put on it
        // reach the login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();

        // A ticket with loading false means the key was fetched and the image drawn.
        waitFor(() -> login.ticket != null && !login.loading);
        // Decodes the drawn bitmap and checks it encodes the scan URL with the very key being
        // polled, so image and polling cannot disagree.
        assertEquals("https://passport.bilibili.com/h5-app/passport/login/scan?qrcode_key=" + login.ticket + "&from=",
                read(((BitmapDrawable) login.qrImage.getDrawable()).getBitmap()));
        // Plays the phone scanning the code; polling must then switch the status to the scanned
        // prompt before confirmation.
        SiteApiTest.phone("scan", login.ticket);
        waitFor(() -> login.statusTextView.getText().toString().startsWith("已扫码"));
        // Once confirmed, the server issues a session, polling picks it up and the activity
        // finishes with the success toast.
        SiteApiTest.phone("confirm", login.ticket);
        waitFor(login::isFinishing);
        assertEquals("登录成功 ✓ 本机测试用户", ShadowToast.getTextOfLatestToast());
        // The session must land both in memory and in the "bili_login" preferences read on next
        // start.
        assertEquals(UID, WebApiClient.getUserId());
        assertEquals(UID, login.getSharedPreferences("bili_login", Context.MODE_PRIVATE).getString("DedeUserID", ""));
    }

    @Test
    public void aKeyTheSiteNoLongerHoldsShowsTheExpiredHint() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> login.ticket != null && !login.loading);
        // The generation is bumped before an unknown ticket is swapped in and polled with the new
        // value; the test expects the expired-and-refreshing hint and no stored user id.
        login.generation++;
        login.ticket = "0123456789abcdef";
        login.startPolling(login.generation);
        waitFor(() -> "二维码已失效，正在自动刷新…".equals(login.statusTextView.getText().toString()));
        assertNull(WebApiClient.getUserId());
    }

    @Test
    public void withBothQrChannelsDownTheBrowserChannelLogsIn() throws Exception {
        // With both generation hosts refused, the login screen shows its not-generated status and
        // starts QrBridgeActivity instead.
        site.down.add("passport.bilibili.com");
        site.down.add("app.selrodor.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(login.statusTextView.getText().toString().startsWith("二维码未生成"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(QrBridgeActivity.class.getName(), next.getComponent().getClassName());
        // Reopened before the bridge is built so its page loads can reach the server.
        site.down.clear();

        QrBridgeActivity bridge = Robolectric.buildActivity(QrBridgeActivity.class, next).setup().get();
        // Answers the generate URL; afterwards stage is "poll" and key holds the QR key the phone
        // calls use.
        loadPage(bridge); // the generate page
        assertEquals("poll", bridge.stage);
        SiteApiTest.phone("scan", bridge.key);
        SiteApiTest.phone("confirm", bridge.key);
        // pollCount reaching 1 means the bridge has loaded its poll URL, which the next loadPage
        // answers with the confirmed result.
        waitFor(() -> bridge.pollCount == 1);
        loadPage(bridge); // the poll page: confirmed
        waitFor(bridge::isFinishing);
        assertEquals("登录成功 ✓ 本机测试用户", ShadowToast.getTextOfLatestToast());
        assertEquals(UID, WebApiClient.getUserId());
    }

    @Test
    public void webViewRoutesSaveTheSessionOnceThePageSetsItsCookies() throws Exception {
        WebQrLoginActivity qr = Robolectric.buildActivity(WebQrLoginActivity.class).setup().get();
        // More than one check without a login shows the screen keeps polling its cookies rather
        // than stopping after the first miss.
        waitFor(() -> qr.checkCount > 1);
        assertNull(WebApiClient.getUserId());
        // Setting the cookies the page would set is all that lets the next check save the session.
        setSessionCookies();
        waitFor(() -> qr.finished && qr.isFinishing());
        assertEquals(UID, WebApiClient.getUserId());
        assertEquals(UID, qr.getSharedPreferences("bili_login", Context.MODE_PRIVATE).getString("DedeUserID", ""));

        // Both cookie stores are emptied so the second screen starts logged out; removeAllCookies
        // gets no callback since the test does not wait on it.
        WebApiClient.cookies.clear();
        CookieManager.getInstance().removeAllCookies(null);
        WebViewLoginActivity web = Robolectric.buildActivity(WebViewLoginActivity.class).setup().get();
        // As above, several attempts must pass with no session before the cookies appear.
        waitFor(() -> web.attempts > 1);
        assertNull(WebApiClient.getUserId());
        setSessionCookies();
        waitFor(web::isFinishing);
        assertEquals(UID, WebApiClient.getUserId());
        assertEquals("登录成功 ✓（验证码/密码/扫码均可）", ShadowToast.getTextOfLatestToast());
    }

    /** The cookies the passport page sets once the code is confirmed. */
    void setSessionCookies() throws Exception {
        // issueSession yields cookie name-value pairs, including SESSDATA, bili_jct and
        // DedeUserID. Each pair is set on the site's root URL as a plain name=value cookie.
        for (Map.Entry<String, String> c : site.issueSession().entrySet()) {
            CookieManager.getInstance().setCookie("https://www.bilibili.com/", c.getKey() + "=" + c.getValue());
        }
    }

    /** What the WebView would show for the URL it loads last: the stand-in's answer as page text. */
    static void loadPage(QrBridgeActivity bridge) throws Exception {
        // Robolectric's WebView neither fetches pages nor runs script, so this plays both parts by
        // hand.
        ShadowWebView web = shadowOf(bridge.webView);
        // Fetches what the WebView was last told to load, with the two timeout values passed
        // through to WebApiClient.request.
        String text = WebApiClient.request(web.getLastLoadedUrl(), null, null, 4000, 5000);
        // Page-finished runs before the callback is answered, because the answered callback is the
        // last one registered, which the test expects this handler to create.
        web.getWebViewClient().onPageFinished(bridge.webView, web.getLastLoadedUrl());
        // evaluateJavascript hands string results back JSON-quoted, so the page text is quoted the
        // same way before delivery.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(text));
    }

    static String read(Bitmap qr) throws Exception {
        // Copies the ARGB pixels row by row with stride w and turns them into luminance. ZXing
        // then binarizes and decodes them, throwing if no QR code is found.
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
                .getText();
    }
}
