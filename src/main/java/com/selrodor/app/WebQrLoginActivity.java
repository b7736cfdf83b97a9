/*
 * Runs QR login through a 1x1 WebView that loads the login page, copies the QR image from that
 * page onto its own screen, and treats a non-empty SESSDATA cookie as a finished login. buildUi
 * lays out the screen, starts the page load and schedules a start task and a cookie-watch task.
 * pollQrCode then runs QR_SCRIPT and posts a follow-up task 1.1 s later, and checkLoginCookies
 * does the same at 1.2 s. The shared finished flag stops both loops once onLoginSuccess or
 * onDestroy sets it, and refreshQr clears it and reloads the page. Any throwable from buildUi is
 * replaced by a crash screen.
 */
package com.selrodor.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import org.json.JSONArray;

import unnamed.ThemeColors;

/**
 * 网页扫码登录：在隐藏的 WebView 中加载官方登录页，抓取页面上的二维码显示出来，
 * 并轮询 Cookie，出现 SESSDATA 即视为登录成功。
 */
public class WebQrLoginActivity extends Activity {

    public static final String LOGIN_URL = "https://passport.bilibili.com/login";
    public static final String USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 "
                    + "(KHTML, like Gecko) Chrome/126.0.0.0 Safari/537.36";
    /**
     * Image selectors are tried from most to least specific, and the first match at least 90x90
     * and roughly square wins. An image passes if |w-h| <= max(30, 0.35w): 200x150 differs by 50,
     * within max(30, 70), so it passes, while 100x60 fails on height. If no image matches, a
     * square canvas of at least 90 px is exported as PNG. Sources under 200 chars count as 'none'.
     * A signature of length plus the first and last 20 chars is kept in window.__bxqSig, so an
     * unchanged code returns 'same' and is not handed back again.
     */
    public static final String QR_SCRIPT =
            "(function(){try{"
                    + "var sels=['.login-scan__qrcode img','[class*=qrcode] img','[class*=scan] img','img'];"
                    + "var el=null;"
                    + "for(var s=0;s<sels.length&&!el;s++){"
                    + "var list=document.querySelectorAll(sels[s]);"
                    + "for(var i=0;i<list.length;i++){var e=list[i];"
                    + "var w=e.clientWidth||e.naturalWidth||0;var h=e.clientHeight||e.naturalHeight||0;"
                    + "if(!w||!h)continue;if(w<90||h<90)continue;if(Math.abs(w-h)>Math.max(30,w*0.35))continue;"
                    + "el=e;break;}}"
                    + "if(!el){var cs=document.querySelectorAll('canvas');for(var j=0;j<cs.length;j++){var c=cs[j];"
                    + "if(c.width>=90&&c.height>=90&&Math.abs(c.width-c.height)<30){el=c;break;}}}"
                    + "if(!el)return 'none';"
                    + "var s=(el.tagName==='CANVAS')?el.toDataURL('image/png'):(el.currentSrc||el.src||'');"
                    + "if(!s||s.length<200)return 'none';"
                    + "var sig=''+s.length+s.slice(0,20)+s.slice(-20);"
                    + "if(sig===window.__bxqSig)return 'same';"
                    + "window.__bxqSig=sig;"
                    + "return s;"
                    + "}catch(e){return 'err:'+e;}})()";

    /**
     * Every delayed task here is posted to this main-thread handler, so onDestroy can cancel all
     * of them with one call.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public WebView hiddenWebView;
    /**
     * Set by onLoginSuccess and onDestroy, and checked first by both polling loops so they stop
     * rescheduling. refreshQr clears it again.
     */
    public boolean finished = false;
    /**
     * Makes startQrPolling run only once, so one QR polling chain is started.
     */
    public boolean started = false;
    /**
     * These counters cap the QR polling and cookie polling loops so they cannot reschedule
     * forever.
     */
    public int pollCount = 0;
    public int checkCount = 0;
    /** The cookie-watch task most recently posted, so refreshQr can replace it. */
    private Runnable cookieTask;

    public LinearLayout rootLayout;
    public LinearLayout qrContainer;
    public ImageView qrImage;
    public TextView statusText;
    /**
     * Placeholder until buildUi derives the side length from the screen size.
     */
    public int qrSize = 600;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            buildUi();
        } catch (Throwable error) {
            showCrash(error);
        }
    }

    public void buildUi() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int sw = dm.widthPixels;
        int sh = dm.heightPixels;
        // On a 1080x2340 screen this gives min(842, 1029) = 842, which the cap then cuts to 820.
        // On a 360x640 screen it gives 280, so the fallback below yields min(331, max(320, 256)) =
        // 320.
        qrSize = Math.min((int) (sw * 0.78), (int) (sh * 0.44));
        if (qrSize > 820) qrSize = 820;
        if (qrSize < 320) qrSize = Math.min((int) (sw * 0.92), Math.max(320, (int) (sh * 0.40)));

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(0xFF0F0F12);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView title = new TextView(this);
        title.setText("扫码登录 B 站");
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 40, 0, 8);
        rootLayout.addView(title);

        statusText = new TextView(this);
        statusText.setText("正在获取二维码…");
        statusText.setTextColor(ThemeColors.withThemeRgb(0xFFFB7299));
        statusText.setTextSize(12);
        statusText.setGravity(Gravity.CENTER);
        statusText.setPadding(24, 0, 24, 10);
        rootLayout.addView(statusText);

        FrameLayout holder = new FrameLayout(this);
        LinearLayout.LayoutParams holderLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        rootLayout.addView(holder, holderLp);

        // White margin around the code, kept at 7.5% of the side with a 12 px minimum. For
        // example, 820 gives 61.
        int pad = (int) (qrSize * 0.075);
        if (pad < 12) pad = 12;

        qrContainer = new LinearLayout(this);
        qrContainer.setOrientation(LinearLayout.VERTICAL);
        qrContainer.setGravity(Gravity.CENTER);
        qrContainer.setBackgroundColor(0xFFFFFFFF);
        qrContainer.setPadding(pad, pad, pad, pad);

        qrImage = new ImageView(this);
        qrImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        qrImage.setBackgroundColor(0xFFFFFFFF);
        qrContainer.addView(qrImage, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout.LayoutParams qrLp = new FrameLayout.LayoutParams(qrSize, qrSize);
        qrLp.gravity = Gravity.CENTER;
        holder.addView(qrContainer, qrLp);
        holder.addOnLayoutChangeListener(new QrHolderLayoutListener(this));

        TextView hint = new TextView(this);
        hint.setText("请用 B 站 App 扫码\n确认后自动登录，无需其它操作");
        hint.setTextColor(0xFFB9B9C0);
        hint.setTextSize(12);
        hint.setGravity(Gravity.CENTER);
        hint.setLineSpacing(6, 1.0f);
        hint.setPadding(24, 12, 24, 2);
        rootLayout.addView(hint);

        LinearLayout btns = new LinearLayout(this);
        btns.setOrientation(LinearLayout.HORIZONTAL);
        btns.setGravity(Gravity.CENTER);

        Button another = new Button(this);
        another.setText("换一张");
        another.setTextColor(0xFFFFFFFF);
        another.setBackgroundColor(0xFF2B2B2B);
        another.setAllCaps(false);
        another.setOnClickListener(new QrRefreshListener(this));
        btns.addView(another);

        Button officialPage = new Button(this);
        officialPage.setText("官方页面");
        officialPage.setTextColor(ThemeColors.withThemeRgb(0xFFFB7299));
        officialPage.setBackgroundColor(Color.TRANSPARENT);
        officialPage.setAllCaps(false);
        officialPage.setOnClickListener(new WebLoginClickListener(this));
        btns.addView(officialPage);

        Button sms = new Button(this);
        sms.setText("短信登录");
        sms.setTextColor(ThemeColors.withThemeRgb(0xFFFB7299));
        sms.setBackgroundColor(Color.TRANSPARENT);
        sms.setAllCaps(false);
        sms.setOnClickListener(new QrLoginSwitchClickListener(this));
        btns.addView(sms);

        LinearLayout.LayoutParams btnsLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnsLp.setMargins(0, 0, 0, 18);
        rootLayout.addView(btns, btnsLp);

        hiddenWebView = new WebView(this);
        // Settings calls are guarded so a failure in any one of them does not abort buildUi and
        // drop into the crash screen.
        try {
            WebSettings ws = hiddenWebView.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setDomStorageEnabled(true);
            ws.setUserAgentString(USER_AGENT);
            ws.setUseWideViewPort(false);
            ws.setLoadWithOverviewMode(true);
            ws.setSupportZoom(false);
            ws.setBuiltInZoomControls(false);
            ws.setDisplayZoomControls(false);
        } catch (Throwable ignored) {}
        // Cookies must be accepted so that the session cookies set by the login page reach the
        // CookieManager store that checkLoginCookies reads.
        CookieManager.getInstance().setAcceptCookie(true);
        try {
            CookieManager.getInstance().setAcceptThirdPartyCookies(hiddenWebView, true);
        } catch (Throwable ignored) {}

        hiddenWebView.setWebViewClient(new QrLoginWebViewClient(this));
        // The 1x1 size keeps the page attached and loading while it takes almost no space on
        // screen.
        rootLayout.addView(hiddenWebView, new LinearLayout.LayoutParams(1, 1));

        setContentView(rootLayout);

        // The page load starts before the two tasks are posted, and they fire 900 ms and 1000 ms
        // later.
        hiddenWebView.loadUrl(LOGIN_URL);
        handler.postDelayed(new QrStartTask(this), 900);
        handler.postDelayed(cookieTask = new QrCookieCheckTask(this), 1000);
    }

    /**
     * Appends the full trace to crash.txt in the external files directory, or internal storage if
     * that is null, and shows a fallback screen. A failure while writing is ignored, so the screen
     * is still shown.
     */
    public void showCrash(Throwable error) {
        String trace = Log.getStackTraceString(error);
        try {
            File dir = getExternalFilesDir(null);
            if (dir == null) dir = getFilesDir();
            PrintWriter pw = new PrintWriter(new FileWriter(
                    new File(dir, "crash.txt"), true));
            pw.println("=== " + new Date() + " WebQrLoginActivity.build");
            pw.println(trace);
            pw.println();
            pw.close();
        } catch (Throwable ignored) {}
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFF0F0F12);
        layout.setPadding(28, 60, 28, 28);
        String shown = trace;
        String[] lines = trace.split("\n");
        // Only the first 7 lines of the trace are shown, so the text and buttons fit on screen.
        if (lines.length > 7) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 7; i++) sb.append(lines[i]).append('\n');
            shown = sb.toString();
        }
        TextView t = new TextView(this);
        t.setText("扫码页打开失败（已避免闪退）\n\n" + shown);
        t.setTextColor(0xFFFFFFFF);
        t.setTextSize(14);
        layout.addView(t);
        Button sms = new Button(this);
        sms.setText("用短信验证码登录");
        sms.setAllCaps(false);
        sms.setOnClickListener(new QrLoginSwitchClickListener(this));
        layout.addView(sms);
        Button copy = new Button(this);
        copy.setText("复制错误详情");
        copy.setAllCaps(false);
        // The untruncated trace travels on the button's tag.
        copy.setTag(trace);
        copy.setOnClickListener(new CopyCrashListener(this));
        layout.addView(copy);
        setContentView(layout);
    }

    public void startQrPolling() {
        if (started) return;
        started = true;
        pollQrCode();
    }

    public void pollQrCode() {
        if (finished || hiddenWebView == null) return;
        // This is a postfix check, so 501 evaluations run before the loop stops rescheduling.
        if (pollCount++ > 500) return;
        try {
            hiddenWebView.evaluateJavascript(QR_SCRIPT, new QrScriptCallback(this));
        } catch (Throwable ignored) {}
        // The follow-up is posted even if evaluateJavascript throws, so a single failure does not
        // end polling.
        handler.postDelayed(new QrLoginRetryTask(this), 1100);
    }

    public void refreshQr() {
        finished = false;
        // Resetting pollCount gives the reloaded page a fresh budget of 501 QR evaluations.
        pollCount = 0;
        checkCount = 0;
        try {
            if (qrImage != null) qrImage.setImageDrawable(null);
        } catch (Throwable ignored) {}
        if (statusText != null) statusText.setText("正在刷新二维码…");
        try {
            if (hiddenWebView != null) {
                hiddenWebView.loadUrl("about:blank");
                hiddenWebView.loadUrl(LOGIN_URL);
            }
        } catch (Throwable ignored) {}
        handler.postDelayed(new QrLoginRetryTask(this), 900);
        handler.removeCallbacks(cookieTask);
        handler.postDelayed(cookieTask = new QrCookieCheckTask(this), 1000);
    }

    public void decodeQr(final String dataUrl) {
        // Decoding runs on its own named thread, keeping work on the image string off the main
        // thread.
        new Thread(new Base64ImageDecoder(this, dataUrl), "bxq-qr-decode").start();
    }

    /** 轮询各域名下的 Cookie，出现非空 SESSDATA 即视为登录成功。 */
    public void checkLoginCookies() {
        if (finished) return;
        // This is a postfix check, so 601 checks run at 1.2 s spacing, about 12 minutes, before
        // watching stops.
        if (checkCount++ > 600) return;
        try {
            String all = "";
            String[] domains = new String[] {"https://www.bilibili.com/", "https://passport.bilibili.com/",
                    "https://account.bilibili.com/"};
            for (String domain : domains) {
                try {
                    String cookie = CookieManager.getInstance().getCookie(domain);
                    // The longest cookie string among the domains is kept whole rather than merged
                    // with the others.
                    if (cookie != null && cookie.length() > all.length()) all = cookie;
                } catch (Throwable ignored) {}
            }
            if (all.contains("SESSDATA=")) {
                String sessData = getCookieValue(all, "SESSDATA");
                // A cookie like "SESSDATA=;" gives an empty value and does not count as a login,
                // so polling continues.
                if (!sessData.isEmpty()) {
                    onLoginSuccess(all, sessData);
                    return;
                }
            }
        } catch (Throwable ignored) {}
        // Reached when no session was found or the check threw, and the check is retried 1.2 s
        // later.
        handler.postDelayed(cookieTask = new QrCookieCheckTask(this), 1200);
    }

    public void onLoginSuccess(String cookie, String sessData) {
        // Set first, so that both polling loops stop even if a later step throws.
        finished = true;
        try {
            String jct = getCookieValue(cookie, "bili_jct");
            String uid = getCookieValue(cookie, "DedeUserID");
            WebApiClient.loadCookieText(cookie);
            WebApiClient.setSession(sessData, jct, uid);
            DonateUtils.bindDonateUid(this, uid);
            new Thread(new QrLoginRunnable(this)).start();
            String full = WebApiClient.buildCookieHeader();
            getSharedPreferences("bili_login", MODE_PRIVATE)
                    .edit()
                    .putString("SESSDATA", sessData)
                    .putString("bili_jct", jct)
                    .putString("DedeUserID", uid)
                    .putString("full_cookie", full.isEmpty() ? cookie : full)
                    .putLong("login_time", System.currentTimeMillis())
                    .apply();
            if (statusText != null) statusText.setText("登录成功，正在同步账号…");
        } catch (Throwable ignored) {}
        // Started outside the try, so this thread runs even if storing the session failed.
        new Thread(new WebQrPollTask(this), "bxq-qr-verify").start();
    }

    /**
     * Splits on ';' and cuts each entry at its first '='. For example, "a=1; SESSDATA=x=y" with
     * name SESSDATA returns "x=y". The first matching entry wins, entries that start with '=' are
     * skipped, and a missing name or null cookie gives "".
     */
    public static String getCookieValue(String cookie, String name) {
        if (cookie == null) return "";
        for (String item : cookie.split(";")) {
            String part = item.trim();
            int index = part.indexOf('=');
            if (index > 0 && part.substring(0, index).equals(name)) {
                return part.substring(index + 1);
            }
        }
        return "";
    }

    /**
     * evaluateJavascript returns its result JSON-encoded, so wrapping it in brackets and parsing
     * it as an array unquotes it: "\"same\"" becomes same. A literal null gives "", and text that
     * fails to parse is returned as is.
     */
    public static String decodeJsonString(String jsString) {
        if (jsString == null || jsString.equals("null")) return "";
        try {
            JSONArray array = new JSONArray("[" + jsString + "]");
            return array.getString(0);
        } catch (Throwable jsonError) {
            return jsString;
        }
    }

    @Override
    public void onDestroy() {
        // With finished set, callbacks cleared and the WebView nulled, any late poll returns at
        // its guards instead of touching a destroyed view.
        finished = true;
        try { handler.removeCallbacksAndMessages(null); } catch (Throwable ignored) {}
        if (hiddenWebView != null) {
            try { hiddenWebView.stopLoading(); hiddenWebView.destroy(); } catch (Throwable ignored) {}
            hiddenWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen at once and does not step back through the hidden page's history.
        finish();
    }
}
